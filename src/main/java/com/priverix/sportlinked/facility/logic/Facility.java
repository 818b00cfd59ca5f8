package com.priverix.sportlinked.facility.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A sports park: its name, address and the query that finds it in a maps app. */
public class Facility implements Serializable {
    @SerializedName("FacilityName")
    public String facilityName;
    @SerializedName("Address")
    public String address;
    @SerializedName("ZipCode")
    public String zipCode;
    @SerializedName("City")
    public String city;
    @SerializedName("NavigationQuery")
    public String navigationQuery;
}
