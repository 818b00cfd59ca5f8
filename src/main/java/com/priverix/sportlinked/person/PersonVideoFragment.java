/*
 * Shows a person's video channels inside the shared video screen. setArguments restores the person
 * from the arguments, refreshImpl fetches that person's channels by personId and stores them, and
 * updateUI then hands them to the base class through getVideoChannelSections as a single section.
 */
package com.priverix.sportlinked.person;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.person.logic.PersonVideoChannels;
import com.priverix.sportlinked.person.service.PersonVideoChannelsService;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.video.BaseVideoFragment;
import com.priverix.sportlinked.video.logic.VideoChannel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PersonVideoFragment extends BaseVideoFragment {

    /**
     * Set in setArguments; refreshImpl reads its personId, so the arguments must be applied before
     * the first refresh.
     */
    public Person person;
    /**
     * Null until the first response, and replaced on each successful refresh.
     */
    public PersonVideoChannels channels;

    @Override
    public List<AdapterSection<VideoChannel>> getVideoChannelSections() {

        // Puts every channel into one untitled section; channels must already be loaded when this
        // is called.
        List<AdapterSection<VideoChannel>> sections = new ArrayList<>();
        sections.add(new AdapterSection<>(channels.videoChannelList));
        return sections;
    }

    @Override
    public void setArguments(Bundle arguments, boolean onCreate) {
        super.setArguments(arguments, onCreate);

        person = ArgsUtil.fromArgs(arguments, Person.class);
    }

    @Override
    public void refreshImpl(boolean force, Activity activity) {

        // Passes true to the caller factory whatever the force argument is, and uses getContext()
        // instead of the activity parameter.
        HttpApiCallerFactory.entity(getContext(), true).create(PersonVideoChannelsService.class)
                .getPersonVideoChannels(person.personId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PersonVideoChannels>() {
                    @Override
                    public void onDone(PersonVideoChannels channels) {

                        PersonVideoFragment.this.channels = channels;
                        updateUI();
                    }

                    @Override
                    public Context getContextForObserver() {
                        return getContext();
                    }

                    @Override
                    public void onBeforeCallback() {
                        doneRefreshing();
                    }
                });
    }
}
