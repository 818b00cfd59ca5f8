package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A complaint about a match, as the user writes it. */
public class MatchComplaint implements Serializable {
    @SerializedName("PublicMatchId")
    public String publicMatchId;
    @SerializedName("Text")
    public String text;

    public MatchComplaint(String publicMatchId, String text) {
        this.publicMatchId = publicMatchId;
        this.text = text;
    }
}
