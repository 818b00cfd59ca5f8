package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.facility.logic.Facility;

/** Where a match is played: the facility, its field, the dressing rooms and the club's info page. */
public class MatchFacility extends Facility {
    @SerializedName("SubFacilityName")
    public String subFacilityName;
    @SerializedName("FieldType")
    public String fieldType;
    @SerializedName("HomeDressingRoom")
    public String homeDressingRoom;
    @SerializedName("AwayDressingRoom")
    public String awayDressingRoom;
    @SerializedName("OfficialDressingRoom")
    public String officialDressingRoom;
    @SerializedName("ClubInformationUrl")
    public String clubInformationUrl;
}
