/*
 * Channel record mapped by Gson through its capitalised keys, and Serializable so it can be passed
 * in a Bundle or Intent.
 */
package com.priverix.sportlinked.video.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A channel of videos: its title (a string resource name), thumbnail, number of videos and playlist. */
public class VideoChannelEntity implements Serializable {
    @SerializedName("Logo")
    public String logo;
    @SerializedName("Title")
    public String title;
    @SerializedName("PositionId")
    public Integer positionId;
    @SerializedName("PlayListEncoded")
    public String playListEncoded;
    @SerializedName("ThumbnailUrl")
    public String thumbnailUrl;
    @SerializedName("NrVideos")
    public int nrVideos;

    /**
     * Entities built in code get no thumbnail URL (null) and zero videos, since this constructor
     * leaves thumbnailUrl and nrVideos at their defaults.
     */
    public VideoChannelEntity(String logo, String title, Integer positionId, String playListEncoded) {
        this.logo = logo;
        this.title = title;
        this.positionId = positionId;
        this.playListEncoded = playListEncoded;
    }
}
