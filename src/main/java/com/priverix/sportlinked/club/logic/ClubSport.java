/*
 * One sport that a club offers, with its description read from SportDescription.
 */
package com.priverix.sportlinked.club.logic;

import com.google.gson.annotations.SerializedName;

public class ClubSport {
    @SerializedName("SportDescription")
    public String sportDescription;
}
