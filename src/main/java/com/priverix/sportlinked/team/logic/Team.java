package com.priverix.sportlinked.team.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.club.logic.Club;

import java.io.Serializable;

public class Team implements Serializable {
    @SerializedName("PublicTeamId")
    public String publicTeamId;
    @SerializedName("TeamName")
    public String teamName;
    @SerializedName("Club")
    public Club club;
}
