package com.priverix.sportlinked.matchform.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.team.logic.Team;

import java.io.Serializable;

/** The match form of one match: the match's teams and the rules of its class. */
public class MatchFormInfo implements Serializable {
    @SerializedName("Details")
    public Details details;

    public static class Details implements Serializable {
        @SerializedName("HomeTeam")
        public Team homeTeam;
        @SerializedName("AwayTeam")
        public Team awayTeam;
        @SerializedName("ClassAttributes")
        public ClassAttributes classAttributes;
    }

    public static class ClassAttributes implements Serializable {
        /** Goals are logged with their takers, so the regular score follows from the events. */
        @SerializedName("MandatoryGoalTakers")
        public boolean mandatoryGoalTakers;
    }
}
