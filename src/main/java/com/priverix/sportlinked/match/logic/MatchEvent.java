package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Something that happened in a match, at a minute of a period: a goal (GOAL, PENALTY_GOAL,
 * OWN_GOAL), a card (YELLOW_CARD, RED_CARD) or one half of a substitution (SUBSTITUTION_OUT,
 * SUBSTITUTION_IN), by a person of the team publicTeamId.
 */
public class MatchEvent implements Serializable {
    @SerializedName("EventType")
    public String eventType;
    @SerializedName("PeriodId")
    public Integer periodId;
    @SerializedName("Minute")
    public int minute;
    @SerializedName("PublicTeamId")
    public String publicTeamId;
    @SerializedName("PersonId")
    public String personId;
    /** Of a substitution in the compact list: the player who came in for personId. */
    public transient String inPersonId;

    public boolean isGoal() {
        return "GOAL".equals(eventType) || "PENALTY_GOAL".equals(eventType) || "OWN_GOAL".equals(eventType);
    }
}
