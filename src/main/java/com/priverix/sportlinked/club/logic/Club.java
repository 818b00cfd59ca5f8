/*
 * A club read from the JSON keys ClubId, ClubName and ClubColors: its id, name and kits.
 */
package com.priverix.sportlinked.club.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Club implements Serializable {
    @SerializedName("ClubId")
    public String clubId;
    @SerializedName("ClubName")
    public String clubName;
    @SerializedName("ClubColors")
    public ClubColors clubColors;
}
