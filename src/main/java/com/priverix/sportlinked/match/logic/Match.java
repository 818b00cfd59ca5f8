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
}
