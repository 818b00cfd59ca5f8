/*
 * A team's sponsors as Gson reads them from "SponsorList", where each sponsor is only an image.
 * Both classes are Serializable, so the whole list can be written out.
 */
package com.priverix.sportlinked.team.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.image.logic.Image;

import java.io.Serializable;
import java.util.List;

/**
 * A team's sponsors.
 */
public class TeamSponsors implements Serializable {
    @SerializedName("SponsorList")
    public List<Sponsor> sponsorList;

    public static class Sponsor implements Serializable {
        @SerializedName("Image")
        public Image image;
    }
}
