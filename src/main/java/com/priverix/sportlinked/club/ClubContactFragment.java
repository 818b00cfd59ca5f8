/*
 * Sub-fragment that shows a club's name, logo and contact details. setArguments restores the club
 * from the bundle, and initUI fills the name and logo from it. refreshImpl fetches ClubContactData
 * by club id off the main thread, stores it in contactData and calls updateUI. initUI and
 * refreshImpl both read club, so setArguments has to run before either of them.
 */
package com.priverix.sportlinked.club;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.logic.Club;
import com.priverix.sportlinked.club.logic.ClubContactData;
import com.priverix.sportlinked.club.service.ClubContactDataService;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.team.viewmodel.ClubLogoViewModel;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.DateUtil;
import com.priverix.sportlinked.util.fragments.RefreshableSubFragment;
import com.priverix.sportlinked.util.viewholder.ImageViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ClubContactFragment extends RefreshableSubFragment
{
	public Club club;
	public ClubContactData contactData;

    @Override
    public int getRootLayout()
    {
        return R.layout.fragment_club_contact;
    }

    @Override
    public int getTitle()
    {
        return R.string.club_contact;
    }

    @Override
    public void initUI()
    {
        super.initUI();

        // With no activity attached, view setup is skipped, so the club name and logo stay
        // unfilled.
        if (getActivity() == null) return;
        TextView clubName = (TextView) findViewById(R.id.club_name);
        clubName.setText(club.clubName.toUpperCase());

        final ImageViewHolder logo = new ImageViewHolder(findViewById(R.id.club_logo));
        logo.fillWith(new ClubLogoViewModel(club, false));
    }

    @Override
    public void refreshImpl(boolean force, final Activity activity)
    {
        ClubContactDataService clubContactDataService = HttpApiCallerFactory.entity(activity, force).create(ClubContactDataService.class);
        // The request runs on the io scheduler and results come back on the main thread, which
        // updateUI needs because it changes views.
        clubContactDataService.getClubContactData(club.clubId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ClubContactData>()
                {
                    @Override
                    public Context getContextForObserver()
                    {
                        return activity;
                    }

                    @Override
                    public void onBeforeCallback()
                    {
                        // The refresh state is ended from the observer's before-callback hook, not
                        // from onDone.
                        doneRefreshing();
                    }

                    @Override
                    public void onDone(ClubContactData data)
                    {
                        contactData = data;
                        updateUI();
                    }
                });
    }

    @Override
    public void setArguments(Bundle bundle, boolean keepState)
    {
        super.setArguments(bundle, keepState);
        // The Club object is restored from the arguments bundle; every later step reads its clubId
        // or clubName.
        club = ArgsUtil.fromArgs(bundle, Club.class);
    }

    /**
     * Needs contactData to be set, so here it is only called from onDone. It makes the contact and
     * founded views visible, then fills them. Founded uses the pattern d MMMM yyyy: day without a
     * leading zero, full month name, four-digit year.
     */
    public final void updateUI()
    {
        findViewById(R.id.email).setVisibility(View.VISIBLE);
        findViewById(R.id.website).setVisibility(View.VISIBLE);
        findViewById(R.id.phone).setVisibility(View.VISIBLE);
        findViewById(R.id.founded).setVisibility(View.VISIBLE);
        findViewById(R.id.founded_label).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.email)).setText(contactData.email);
        ((TextView) findViewById(R.id.website)).setText(contactData.website);
        ((TextView) findViewById(R.id.phone)).setText(contactData.phoneNumber);

        ((TextView) findViewById(R.id.founded)).setText(DateUtil.createClientDateString(contactData.founded, "d MMMM yyyy"));
    }
}
