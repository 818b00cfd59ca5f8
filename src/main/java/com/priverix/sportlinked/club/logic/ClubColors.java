/*
 * Gson fills outFitList from the JSON key OutFitList, and each entry is one Outfit.
 */
package com.priverix.sportlinked.club.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A club's kits. */
public class ClubColors implements Serializable {
    @SerializedName("OutFitList")
    public List<Outfit> outFitList;
}
