/*
 * Wraps the VideoChannelList JSON array in one Serializable object; the list stays null when the
 * key is absent.
 */
package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.video.logic.VideoChannel;

import java.io.Serializable;
import java.util.List;

/** The video channels of a match. */
public class MatchVideoChannels implements Serializable {
    @SerializedName("VideoChannelList")
    public List<VideoChannel> videoChannelList;
}
