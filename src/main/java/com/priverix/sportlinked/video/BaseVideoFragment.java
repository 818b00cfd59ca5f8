package com.priverix.sportlinked.video;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.view.ViewGroup;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.util.fragments.RefreshFragment;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter;
import com.priverix.sportlinked.video.logic.VideoChannel;
import com.priverix.sportlinked.video.viewholder.VideoViewHolder;
import com.priverix.sportlinked.video.viewmodel.VideoChannelViewModel;

import java.util.List;

/**
 * A screen (or part of one) that lists video channels in its list: side by side as compact rows
 * when horizontal, else one under the other at full width. The subclass loads them and calls
 * updateUI.
 */
public abstract class BaseVideoFragment extends RefreshFragment {
    private final ChannelAdapter adapter = new ChannelAdapter();

    public abstract List<AdapterSection<VideoChannel>> getVideoChannelSections();

    public boolean isHorizontal() {
        return true;
    }

    @Override
    public int getTitle() {
        return R.string.video;
    }

    public void initUI() {
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), isHorizontal() ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
    }

    @Override
    public void initUIAfterRefresh() {
        initUI();
    }

    @Override
    public void updateUI() {
        if (isAdded())
            adapter.setSections(getVideoChannelSections());
    }

    private class ChannelAdapter extends AdvancedRecyclerViewAdapter<VideoViewHolder, VideoChannel> {
        ChannelAdapter() {
            super(false);
        }

        @Override
        public VideoViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new VideoViewHolder(parent, isHorizontal());
        }

        @Override
        public void onBindContentViewHolder(VideoViewHolder holder, VideoChannel channel) {
            holder.fillWith(new VideoChannelViewModel(channel, requireContext()));
        }
    }
}
