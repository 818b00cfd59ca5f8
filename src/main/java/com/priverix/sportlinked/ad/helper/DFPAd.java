package com.priverix.sportlinked.ad.helper;

import com.google.android.gms.ads.AdSize;

/**
 * A Google Ad Manager (DFP) ad unit, shown in one of the given sizes.
 */
public class DFPAd extends Ad
{
    public String adUnitId;
    public AdSize[] adSizes;

    public DFPAd(int fragmentId, String adUnitId, AdSize... adSizes)
    {
        super(fragmentId);
        this.adUnitId = adUnitId;
        this.adSizes = adSizes;
    }
}
