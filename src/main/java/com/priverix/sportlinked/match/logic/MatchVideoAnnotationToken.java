package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A token that lets the video partner's app record and annotate videos of a match. */
public class MatchVideoAnnotationToken implements Serializable {
    @SerializedName("Token")
    public String token;
}
