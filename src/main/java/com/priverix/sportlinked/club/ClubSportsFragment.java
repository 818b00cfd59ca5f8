/*
 * Sub-fragment that lists the sports a club offers. setArguments restores the club, and
 * refreshImpl fetches ClubSports by its id off the main thread. The main-thread callbacks hide the
 * loading view and choose between the no-results view and the sports list, then updateUI inflates
 * one row per sport. If a later request fails, the earlier clubSports is kept.
 */
package com.priverix.sportlinked.club;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.logic.Club;
import com.priverix.sportlinked.club.logic.ClubSport;
import com.priverix.sportlinked.club.logic.ClubSports;
import com.priverix.sportlinked.club.service.ClubSportsService;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.RefreshableSubFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ClubSportsFragment extends RefreshableSubFragment
{
	public Club club;
	public ClubSports clubSports;

    @Override
    public int getRootLayout()
    {
        return R.layout.fragment_club_sports;
    }

    @Override
    public int getTitle()
    {
        // The title is the empty string resource.
        return R.string.empty;
    }

    @Override
    public void refreshImpl(boolean force, final Activity activity)
    {
        ClubSportsService clubSportsService = HttpApiCallerFactory.entity(activity, force).create(ClubSportsService.class);
        clubSportsService.getClubSports(club.clubId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ClubSports>()
                {
                    @Override
                    public Context getContextForObserver()
                    {
                        return activity;
                    }

                    @Override
                    public void onBeforeCallback()
                    {
                        // The refresh state is ended from the before-callback hook, not from
                        // onDone or onOtherError.
                        doneRefreshing();
                    }

                    @Override
                    public void onDone(ClubSports sports)
                    {
                        clubSports = sports;
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        // An empty list shows no_results and hides sports. For example, three
                        // sports give no_results GONE and sports VISIBLE.
                        findViewById(R.id.no_results).setVisibility((clubSports.clubSportList.size() == 0) ? View.VISIBLE : View.GONE);
                        findViewById(R.id.sports).setVisibility(clubSports.clubSportList.size() == 0 ? View.GONE : View.VISIBLE);
                        updateUI();
                    }

                    @Override
                    public boolean onOtherError(Throwable error)
                    {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        // clubSports is still null if no request has succeeded yet, and that
                        // counts as empty. After an earlier success, the old list stays shown.
                        findViewById(R.id.no_results).setVisibility(clubSports == null || clubSports.clubSportList.size() == 0 ? View.VISIBLE : View.GONE);
                        findViewById(R.id.sports).setVisibility(clubSports == null || clubSports.clubSportList.size() == 0 ? View.GONE : View.VISIBLE);
                        return super.onOtherError(error);
                    }
                });
    }

    @Override
    public void setArguments(Bundle bundle, boolean keepState)
    {
        super.setArguments(bundle, keepState);
        club = ArgsUtil.fromArgs(bundle, Club.class);
    }

    /**
     * Needs clubSports to be set; here it is only called from onDone after the field is assigned.
     */
    public final void updateUI()
    {
        LayoutInflater layoutInflater = getLayoutInflater();
        LinearLayout sportsLayout = (LinearLayout) findViewById(R.id.sports);
        // Earlier rows are cleared first, so a repeated refresh replaces the list instead of
        // adding to it.
        sportsLayout.removeAllViews();
        for (ClubSport sport : clubSports.clubSportList)
        {
            // Inflated against the container for its layout params but not attached, because
            // addView attaches it below.
            View sportItem = layoutInflater.inflate(R.layout.list_item_sport, sportsLayout, false);
            ((TextView) sportItem.findViewById(R.id.text)).setText(sport.sportDescription);
            sportsLayout.addView(sportItem);
        }
    }
}
