/*
 * Shows one ad zone in an inflated R.layout.list_item_ad view and accepts both the older helper
 * ads and the newer model ads. fillWith(AdViewModel) turns each older helper ad into a newer path:
 * a sports ad becomes a banner URL built from the current user, a DFPAd becomes a GoogleMobileAd,
 * and a helper SportlinkClubAd becomes the model one. Every path ends in show, which holds the
 * single live subscription in filling and hides itemView on a false result or an error.
 */
package com.priverix.sportlinked.ad.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.ad.AdvertisingContext;
import com.priverix.sportlinked.ad.helper.DFPAd;
import com.priverix.sportlinked.ad.helper.SportlinkClubAd;
import com.priverix.sportlinked.ad.helper.SportsAd;
import com.priverix.sportlinked.ad.model.Ad;
import com.priverix.sportlinked.ad.model.GoogleMobileAd;
import com.priverix.sportlinked.ad.viewmodel.AdViewModel;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.networking.LoadingPolicy;
import com.priverix.sportlinked.user.service.UserService;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

/**
 * An ad zone's view: a sports ad banner, a Google ad or a club or team sponsor. It takes the ads
 * of both generations; the view hides itself when no ad is shown.
 */
public class AdViewHolder
{
    public final View itemView;
    /**
     * The subscription of the ad being shown; show replaces it, so only the latest ad can change
     * the view's visibility.
     */
    private Disposable filling;

    /** Inflates the ad view for parent; the caller adds itemView to it. */
    public AdViewHolder(ViewGroup parent)
    {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ad, parent, false);
    }

    /** An ad view that is the only content of parent. */
    public static AdViewHolder create(ViewGroup parent)
    {
        AdViewHolder holder = new AdViewHolder(parent);
        parent.removeAllViews();
        parent.addView(holder.itemView);
        return holder;
    }

    public void fillWith(AdViewModel viewModel)
    {
        if (viewModel.ad instanceof SportsAd)
        {
            SportsAd ad = (SportsAd) viewModel.ad;
            // The user comes from the cache or from a refresh, and its publicUserId goes into the
            // sports ad's URL.
            Single<String> url = HttpApiCallerFactory.entity(itemView.getContext(), LoadingPolicy.cachedOrRefresh())
                    .create(UserService.class)
                    .getUser()
                    .map(user -> ad.getURL(user.publicUserId));
            // No alternative ad is offered for a banner error, so an HTTP error on the banner page
            // just hides the zone.
            show(new SportsAdViewHolder(itemView).fillWith(url, errorResponse -> null));
        }
        else if (viewModel.ad instanceof DFPAd)
        {
            DFPAd ad = (DFPAd) viewModel.ad;
            fillWith(new GoogleMobileAd(ad.adUnitId, ad.adSizes));
        }
        else if (viewModel.ad instanceof SportlinkClubAd)
        {
            SportlinkClubAd ad = (SportlinkClubAd) viewModel.ad;
            fillWith(new com.priverix.sportlinked.ad.model.SportlinkClubAd(ad.getClubId(), ad.getPublicTeamId()));
        }
        else
        {
            // Any other ad kind, a null ad included, hides the zone.
            show(Single.just(false));
        }
    }

    public void fillWith(@Nullable Ad ad)
    {
        // Sponsor ads fill through SponsorAdViewHolder; every other ad, null included, goes to
        // AdvertisingContext.
        if (ad instanceof com.priverix.sportlinked.ad.model.SportlinkClubAd)
            show(new SponsorAdViewHolder(itemView).fillWith((com.priverix.sportlinked.ad.model.SportlinkClubAd) ad));
        else
            show(AdvertisingContext.INSTANCE.fillWith(itemView, ad));
    }

    private void show(Single<Boolean> filled)
    {
        // Without disposing, a late result of an earlier ad could hide the view while it shows the
        // current ad.
        if (filling != null)
            filling.dispose();
        itemView.setVisibility(View.VISIBLE);
        filling = filled.subscribe(shown -> {
            if (!shown)
                itemView.setVisibility(View.GONE);
        }, error -> itemView.setVisibility(View.GONE));
    }
}
