package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A photo sent to be added to a match: a JPEG, Base64-encoded. */
public class MatchPhotoUpload implements Serializable {
    @SerializedName("PublicMatchId")
    public String publicMatchId;
    @SerializedName("Data")
    public String data;

    public MatchPhotoUpload(String publicMatchId, String data) {
        this.publicMatchId = publicMatchId;
        this.data = data;
    }
}
