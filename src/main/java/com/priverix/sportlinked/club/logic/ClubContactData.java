package com.priverix.sportlinked.club.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.facility.logic.Facility;

/** How to reach a club: e-mail, website, phone, the date it was founded (a server date) and its sports park. */
public class ClubContactData {
    @SerializedName("Email")
    public String email;
    @SerializedName("Website")
    public String website;
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("Founded")
    public String founded;
    @SerializedName("Facility")
    public Facility facility;
}
