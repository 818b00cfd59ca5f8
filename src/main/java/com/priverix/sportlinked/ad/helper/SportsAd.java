package com.priverix.sportlinked.ad.helper;

import android.text.TextUtils;

import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.constants.Dtap;

/**
 * Banner ad from the sportsads API. categoryId and subcategoryId are optional and may be null.
 */
public class SportsAd extends Ad
{
    private static final long serialVersionUID = 1624363496000488152L;
    public String categoryId;
    public String subcategoryId;
    public String bannerId;
    public boolean splash;

    /**
     * See {@link #SportsAd(int, String, String, String, boolean)}
     * parameters categoryId and subcategoryId will be set to null
     */
    public SportsAd(int fragmentId, String bannerId)
    {
        this(fragmentId, bannerId, null, null, false);
    }

    /**
     * Generate the url for use in Ad's
     * @param appkey used for the appkey in the url
     * @return the banner url
     */
    public String getURL(String appkey)
    {
        // Only the PRODUCTION build uses the live host; every other Dtap stage uses the dev host.
        String url = Config.DTAP == Dtap.PRODUCTION ? "https://appapi2.sportsads.nl/getBanner/" : "https://dev-appapi2.sportsads.nl/getBanner/";
        url += appkey + "/";
        // Example: appkey k, bannerId b and no optional parts give getBanner/k/b/android. Adding
        // category c and subcategory s gives getBanner/k/c/b/android/s.
        if (!TextUtils.isEmpty(categoryId))
        {
            url += categoryId + "/";
        }
        // bannerId is always added. It sits between the optional category and the fixed android
        // segment, and the subcategory, if any, comes after android.
        url += bannerId + "/android";
        if (!TextUtils.isEmpty(subcategoryId))
        {
            url += "/" + subcategoryId;
        }
        return url;
    }

    public boolean isSplash()
    {
        return splash;
    }

    /**
     * See {@link #SportsAd(int, String, String, String, boolean)}; splash will be set to false
     */
    public SportsAd(int fragmentId, String bannerId, String categoryId, String subcategoryId)
    {
        this(fragmentId, bannerId, categoryId, subcategoryId, false);
    }

    /**
     * See {@link #SportsAd(int, String, String, String, boolean)}; subcategoryId will be set to null
     */
    public SportsAd(int fragmentId, String bannerId, String categoryId)
    {
        this(fragmentId, bannerId, categoryId, null, false);
    }

    /**
     * See {@link #SportsAd(int, String, String, String, boolean)}; parameters categoryId, and subcategoryId will be set null
     */
    public SportsAd(int fragmentId, String bannerId, boolean splash)
    {
        this(fragmentId, bannerId, null, null, splash);
    }

    /**
     * @param splash whether or not this is a splash screen ad
     */
    public SportsAd(int fragmentId, String bannerId, String categoryId, String subcategoryId, boolean splash)
    {
        super(fragmentId);
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
        this.bannerId = bannerId;
        this.splash = splash;
    }
}
