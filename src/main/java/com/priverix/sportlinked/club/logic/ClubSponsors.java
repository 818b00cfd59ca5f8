/*
 * Gson reads Categories as a list of lists: each inner list holds one category's sponsors, and
 * each Sponsor carries only an Image.
 */
package com.priverix.sportlinked.club.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.image.logic.Image;

import java.io.Serializable;
import java.util.List;

/**
 * A club's sponsors, by category.
 */
public class ClubSponsors implements Serializable {
    @SerializedName("Categories")
    public List<List<Sponsor>> categories;

    public static class Sponsor implements Serializable {
        @SerializedName("Image")
        public Image image;
    }
}
