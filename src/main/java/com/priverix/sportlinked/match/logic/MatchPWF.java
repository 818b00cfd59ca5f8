package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A match's PWF document: a PDF, Base64-encoded. */
public class MatchPWF implements Serializable {
    @SerializedName("Pwf")
    public String pwf;
}
