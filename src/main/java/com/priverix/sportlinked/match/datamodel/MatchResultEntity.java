/*
 * Holds one match as the backend sends it, with its teams, status fields and each side's scores,
 * mapped by Gson through the SerializedName keys. The constructor sets every field except the
 * public id, the discipline status, the two descriptions and the auto result, which stay null.
 */
package com.priverix.sportlinked.match.datamodel;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.team.logic.Team;

import java.io.Serializable;

/** A played or scheduled match with its scores. matchDateTime carries its offset (yyyy-MM-dd'T'HH:mm:ssZ). */
public class MatchResultEntity implements Serializable {
    @SerializedName("PublicMatchId")
    public String publicMatchId;
    @SerializedName("SuccusId")
    public String succusId;
    /**
     * Integer, so a number missing from the JSON stays null rather than 0.
     */
    @SerializedName("MatchNumber")
    public Integer matchNumber;
    @SerializedName("MatchGameCode")
    public String matchGameCode;
    @SerializedName("MatchDateTime")
    public String matchDateTime;
    @SerializedName("HomeTeam")
    public Team homeTeam;
    @SerializedName("AwayTeam")
    public Team awayTeam;
    /** FINAL, SCHEDULED, CANCELED, SUSPENDED, ... */
    @SerializedName("Status")
    public String status;
    @SerializedName("StatusDescription")
    public String statusDescription;
    @SerializedName("DisciplineStatus")
    public String disciplineStatus;
    @SerializedName("DisciplineStatusDescription")
    public String disciplineStatusDescription;
    @SerializedName("AutoResult")
    public String autoResult;
    /**
     * Each side's scores are a separate object; a field missing from it in the JSON stays null.
     */
    @SerializedName("HomeResult")
    public MatchResultScore homeResult;
    @SerializedName("AwayResult")
    public MatchResultScore awayResult;

    /**
     * Stores the given references as they are; nothing is copied or checked.
     */
    public MatchResultEntity(String succusId, Integer matchNumber, String matchGameCode, String matchDateTime, Team homeTeam, Team awayTeam, String status, MatchResultScore homeResult, MatchResultScore awayResult) {
        this.succusId = succusId;
        this.matchNumber = matchNumber;
        this.matchGameCode = matchGameCode;
        this.matchDateTime = matchDateTime;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.status = status;
        this.homeResult = homeResult;
        this.awayResult = awayResult;
    }

    /** One side's score: regular time, after extension and from penalties; null when none. */
    public static class MatchResultScore implements Serializable {
        @SerializedName("Score")
        public Integer score;
        @SerializedName("ExtensionScore")
        public Integer extensionScore;
        @SerializedName("PenaltyScore")
        public Integer penaltyScore;
    }
}
