// Stand-in for the Teads SDK (not served here). No Teads ad is served, so nothing is attached to
// an ad: a listener only gets the key that names it in the mediation settings.
package tv.teads.sdk.mediation;

public final class TeadsHelper {
    private static int nextKey;

    private TeadsHelper() {
    }

    public static void initialize() {
    }

    public static synchronized int attachListener(TeadsAdapterListener listener) {
        return ++nextKey;
    }
}
