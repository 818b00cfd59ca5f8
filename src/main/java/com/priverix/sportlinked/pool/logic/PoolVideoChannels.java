/*
 * Gson response that holds a pool's video channels under VideoChannelList; the list is null when
 * that field is absent.
 */
package com.priverix.sportlinked.pool.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.video.logic.VideoChannel;

import java.io.Serializable;
import java.util.List;

/** The video channels of a pool. */
public class PoolVideoChannels implements Serializable {
    @SerializedName("VideoChannelList")
    public List<VideoChannel> videoChannelList;
}
