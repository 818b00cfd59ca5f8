/*
 * Home-list item that wraps an Ad with the isScrolling flag given by the caller. Both are public
 * fields.
 */
package com.priverix.sportlinked.ad.viewmodel;

import com.priverix.sportlinked.ad.helper.Ad;
import com.priverix.sportlinked.home.viewmodel.HomeItemViewModel;

public class AdViewModel implements HomeItemViewModel
{
    public Ad ad;
    public boolean isScrolling;

    public AdViewModel(Ad ad, boolean isScrolling)
    {
        this.ad = ad;
        this.isScrolling = isScrolling;
    }

}
