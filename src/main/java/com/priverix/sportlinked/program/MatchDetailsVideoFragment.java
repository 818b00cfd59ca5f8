/*
 * Video panel for one match that lists its channels from the server and lets the user start a
 * recording. The match id comes from the "publicMatchId" argument. refreshImpl fetches the
 * channels, stores them and redraws the UI. Any activity result, such as returning from the
 * recorder, triggers another fetch. Channels are shown as one adapter section.
 */
package com.priverix.sportlinked.program;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.match.logic.MatchVideoChannels;
import com.priverix.sportlinked.match.service.MatchVideoChannelsService;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.video.BaseVideoFragment;
import com.priverix.sportlinked.video.logic.VideoChannel;
import com.priverix.sportlinked.vidicrowd.VidicrowdUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MatchDetailsVideoFragment extends BaseVideoFragment {
    public String matchId;
    public MatchVideoChannels videoChannels;

    @Override
    public int getRootLayout() {
        return R.layout.fragment_match_details_vidicrowd;
    }

    @Override
    public List<AdapterSection<VideoChannel>> getVideoChannelSections() {
        List<AdapterSection<VideoChannel>> sections = new ArrayList<>();
        sections.add(new AdapterSection<>(this.videoChannels.videoChannelList));
        return sections;
    }

    @Override
    public void initUI() {
        super.initUI();
        findViewById(R.id.start_reporter).setOnClickListener(this::startRecording);
    }

    private void startRecording(View v) {
        // Starts recording through VidicrowdUtil with this fragment, the fixed label "recorder"
        // and the current match id.
        VidicrowdUtil.recordVideo(this, "recorder", this.matchId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches for every request and result code, so the list updates after any return to
        // this fragment.
        refreshImpl(false, getActivity());
    }

    @Override
    public void refreshImpl(boolean force, Activity activity) {
        MatchVideoChannelsService service = HttpApiCallerFactory.entity(getContext(), true).create(MatchVideoChannelsService.class);
        service.getMatchVideoChannels(this.matchId)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new BaseObserver<MatchVideoChannels>() {
                              @Override
                              public void onDone(MatchVideoChannels channels) {
                                  // The response replaces the previous channels before the UI is
                                  // rebuilt from them.
                                  videoChannels = channels;
                                  updateUI();
                              }

                              @Override
                              public Context getContextForObserver() {
                                  return MatchDetailsVideoFragment.this.getContext();
                              }

                              @Override
                              public void onBeforeCallback() {
                                  // The refresh indicator is ended through the observer's
                                  // onBeforeCallback hook.
                                  doneRefreshing();
                              }
                          });
    }

    @Override
    public void setArguments(Bundle args, boolean applyExtra) {
        super.setArguments(args, applyExtra);
        // Stays null when the bundle has no "publicMatchId" entry, and that value is then passed
        // to the service.
        this.matchId = args.getString("publicMatchId");
    }
}
