package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.team.logic.Team;

import java.io.Serializable;

/** A match between two teams. */
public class Match implements Serializable {
    @SerializedName("PublicMatchId")
    public String publicMatchId;
    @SerializedName("HomeTeam")
    public Team homeTeam;
    @SerializedName("AwayTeam")
    public Team awayTeam;

    /**
     * Whether the public id is that of a match of the union's competition; the club platform's
     * own matches have ids that begin with "SC-".
     */
    public static boolean isRegularMatch(String publicMatchId) {
        return publicMatchId != null && !publicMatchId.startsWith("SC-");
    }
}
