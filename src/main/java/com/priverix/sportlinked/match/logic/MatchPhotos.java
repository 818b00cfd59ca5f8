package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.image.logic.Image;

import java.io.Serializable;
import java.util.List;

/** The photos of a match in the binary store, and whether the user may add one. */
public class MatchPhotos implements Serializable {
    @SerializedName("PublicMatchId")
    public String publicMatchId;
    @SerializedName("PhotoList")
    public List<Photo> photoList;
    @SerializedName("IsAllowedToUpload")
    public boolean isAllowedToUpload;

    public static class Photo implements Serializable {
        @SerializedName("Image")
        public Image image;
    }
}
