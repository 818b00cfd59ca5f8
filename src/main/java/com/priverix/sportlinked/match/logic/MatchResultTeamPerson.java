package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.person.logic.Person;

/** A person in a side's line-up of a match: a player (who started or not) or a staff member. */
public class MatchResultTeamPerson extends Person {
    @SerializedName("ShirtNumber")
    public Integer shirtNumber;
    @SerializedName("IsBasePlayer")
    public boolean isBasePlayer;
    @SerializedName("IsCaptain")
    public boolean isCaptain;
    @SerializedName("IsStaffMember")
    public boolean isStaffMember;
    /** A staff member's function, e.g. trainer. */
    @SerializedName("FunctionDescription")
    public String functionDescription;
}
