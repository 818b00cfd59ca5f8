package com.priverix.sportlinked.club.tournament.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.club.logic.Club;

import java.io.Serializable;

/** A tournament that a club holds: its name, the club, where and when (a server date string). */
public class ClubTournament implements Serializable {
    @SerializedName("ClubTournamentId")
    public String clubTournamentId;
    @SerializedName("Name")
    public String name;
    @SerializedName("Club")
    public Club club;
    @SerializedName("Location")
    public String location;
    @SerializedName("Timestamp")
    public String timestamp;
}
