/*
 * The list starts empty, so it stays non-null when the JSON lacks the ClubSportList key.
 */
package com.priverix.sportlinked.club.logic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The sports a club offers. */
public class ClubSports {
    @SerializedName("ClubSportList")
    public List<ClubSport> clubSportList = new ArrayList<>();
}
