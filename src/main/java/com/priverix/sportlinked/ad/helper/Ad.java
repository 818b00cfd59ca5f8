package com.priverix.sportlinked.ad.helper;

import java.io.Serializable;

/**
 * An ad of the older ad views (ad.viewholder.AdViewHolder); fragmentId names the screen showing it.
 */
public class Ad implements Serializable
{
    public int fragmentId;

    public Ad(int fragmentId)
    {
        this.fragmentId = fragmentId;
    }
}
