package com.priverix.sportlinked.club.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One of a club's kits: the colours of shirt, shorts and stockings. */
public class Outfit implements Serializable {
    @SerializedName("Shirt")
    public String shirt;
    @SerializedName("Shorts")
    public String shorts;
    @SerializedName("Stocking")
    public String stocking;
}
