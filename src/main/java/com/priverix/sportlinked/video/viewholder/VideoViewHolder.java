/*
 * Inflates a video tile for a RecyclerView, in a compact or full-width layout, and binds a
 * VideoChannelViewModel to it: the title and clip-count text, the clip label's visibility, and the
 * thumbnail through a wrapped ImageViewHolder.
 */
package com.priverix.sportlinked.video.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.util.viewholder.ImageViewHolder;
import com.priverix.sportlinked.video.viewmodel.VideoChannelViewModel;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    public ImageViewHolder thumbnail;

    public VideoViewHolder(ViewGroup parent, boolean isCompact) {
        // isCompact picks the layout. attachToRoot is false because the RecyclerView adds the item
        // view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(isCompact? R.layout.list_item_video : R.layout.list_item_video_fullwidth, parent, false));

        this.thumbnail = new ImageViewHolder(itemView.findViewById(R.id.thumbnail));
    }

    public void fillWith(VideoChannelViewModel item) {
        ((TextView)itemView.findViewById(R.id.title)).setText(item.title);
        ((TextView)itemView.findViewById(R.id.clips)).setText(item.clips);
        itemView.findViewById(R.id.clips).setVisibility(item.clipsVisibility);
        this.thumbnail.fillWith(item.imageViewModel);
    }

}
