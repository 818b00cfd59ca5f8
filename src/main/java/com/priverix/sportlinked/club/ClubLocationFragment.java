/*
 * Location sub-fragment for a club. BaseLocationFragment asks it for the facility, phone number
 * and navigation query, and each answer is read from ClubContactData fetched by club id in
 * refreshImpl. The club comes from the bundle in setArguments, so that must run first. On success
 * the data is stored and updateUI is called; on other errors only the middle address line is left
 * visible.
 */
package com.priverix.sportlinked.club;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.logic.Club;
import com.priverix.sportlinked.club.logic.ClubContactData;
import com.priverix.sportlinked.club.service.ClubContactDataService;
import com.priverix.sportlinked.facility.logic.Facility;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseLocationFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ClubLocationFragment extends BaseLocationFragment
{
    public Club club;
	public ClubContactData contactData;

    /**
     * Reads contactData without a null check, so it may only be used after a refresh has delivered
     * data. The same holds for the phone number and the navigation query.
     */
    @Override
    public Facility getFacility()
    {
        return contactData.facility;
    }

    @Override
    public String getPhoneNumber()
    {
        return contactData.phoneNumber;
    }

    @Override
    public void refreshImpl(boolean forceReload, final Activity activity)
    {
        ClubContactDataService clubContactDataService = HttpApiCallerFactory.entity(activity, forceReload).create(ClubContactDataService.class);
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
                        // The refresh state is ended from the before-callback hook, not from
                        // onDone or onOtherError.
                        doneRefreshing();
                    }

                    @Override
                    public boolean onOtherError(Throwable error)
                    {
                        // without data only the middle address line is shown
                        findViewById(R.id.address1).setVisibility(View.INVISIBLE);
                        findViewById(R.id.address2).setVisibility(View.VISIBLE);
                        findViewById(R.id.address3).setVisibility(View.INVISIBLE);
                        return super.onOtherError(error);
                    }

                    @Override
                    public void onDone(ClubContactData contactData)
                    {
                        // The parameter hides the field, so the outer instance is named to store
                        // the data where the getters read it.
                        ClubLocationFragment.this.contactData = contactData;
                        updateUI();
                    }
                });
    }

    @Override
    public void setArguments(Bundle bundle, boolean keepState)
    {
        super.setArguments(bundle, keepState);
        // Restores the club whose clubId drives the request.
        club = ArgsUtil.fromArgs(bundle, Club.class);
    }

    @Override
    public String getNavigationQuery()
    {
        return getDefaultNavigationQuery(contactData.facility);
    }
}
