package com.priverix.sportlinked.team.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.person.logic.Person;

/** A person in a team: a player, or staff with a function in the team. */
public class TeamPerson extends Person {
    @SerializedName("IsStaff")
    public boolean staff;
    @SerializedName("TeamPersonFunction")
    public TeamPersonFunction teamPersonFunction;

    public boolean isStaff() {
        return staff;
    }

    /** The person's function in the team; functionId is null for none. */
    public static class TeamPersonFunction implements java.io.Serializable {
        @SerializedName("FunctionId")
        public String functionId;
        @SerializedName("FunctionDescription")
        public String functionDescription;
    }
}
