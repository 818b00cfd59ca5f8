/*
 * Shows the video channels of one pool. setArguments reads the Pool from the fragment arguments.
 * refreshImpl then fetches that pool's channel list on the IO scheduler, stores it on the main
 * thread and calls updateUI. The base video fragment gets the list back through
 * getVideoChannelSections as a single section.
 */
package com.priverix.sportlinked.pool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.pool.logic.Pool;
import com.priverix.sportlinked.pool.logic.PoolVideoChannels;
import com.priverix.sportlinked.pool.service.PoolVideoChannelsService;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.video.BaseVideoFragment;
import com.priverix.sportlinked.video.logic.VideoChannel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PoolVideoFragment extends BaseVideoFragment {

    /**
     * Set in setArguments. refreshImpl reads pool.poolId, so the arguments must be applied before
     * any refresh.
     */
    public Pool pool;
    /**
     * Stays null until the first response arrives, and getVideoChannelSections dereferences it.
     */
    public PoolVideoChannels poolVideoChannels;

    @Override
    public void setArguments(Bundle arguments, boolean firstTime) {
        super.setArguments(arguments, firstTime);
        pool = ArgsUtil.fromArgs(arguments, Pool.class);
    }

    @Override
    public void refreshImpl(boolean force, Activity activity) {
        // Passes true to the factory whatever force says, so the force parameter is not used here.
        HttpApiCallerFactory.entity(getContext(), true)
                .create(PoolVideoChannelsService.class)
                .getPoolVideoChannels(pool.poolId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PoolVideoChannels>() {
                    @Override
                    public void onDone(PoolVideoChannels poolVideoChannels) {
                        PoolVideoFragment.this.poolVideoChannels = poolVideoChannels;
                        updateUI();
                    }

                    @Override
                    public Context getContextForObserver() {
                        return getContext();
                    }

                    @Override
                    public void onBeforeCallback() {
                        // Ends the refresh state in the BaseObserver hook that runs ahead of the
                        // result callback.
                        doneRefreshing();
                    }
                });
    }

    @Override
    public List<AdapterSection<VideoChannel>> getVideoChannelSections() {
        List<AdapterSection<VideoChannel>> result = new ArrayList<>();
        // All channels of the pool go into one section, so the returned list always has exactly
        // one entry.
        result.add(new AdapterSection<>(poolVideoChannels.videoChannelList));
        return result;
    }
}
