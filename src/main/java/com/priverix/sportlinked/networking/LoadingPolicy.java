package com.priverix.sportlinked.networking;

/**
 * How a GET may use the HTTP cache: answer from it while fresh and else ask the network, or
 * always ask the network.
 */
public final class LoadingPolicy {
    public final boolean forceNetwork;

    private LoadingPolicy(boolean forceNetwork) {
        this.forceNetwork = forceNetwork;
    }

    public static LoadingPolicy cachedOrRefresh() {
        return new LoadingPolicy(false);
    }

    public static LoadingPolicy refreshOrFail() {
        return new LoadingPolicy(true);
    }
}
