package com.priverix.sportlinked.util.fragments;

/** A screen whose ads can be loaded anew. */
public interface AdsReloadable {
    void reloadAds();
}
