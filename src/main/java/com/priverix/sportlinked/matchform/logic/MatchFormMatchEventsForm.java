/*
 * Gson model of a match form's events part: the logged events, each with a type and a team id, and
 * the scores typed in. countMatchEvents counts events that match both the type and the team. For
 * example, two GOAL events for home and one for away give 2 for the home team.
 */
package com.priverix.sportlinked.matchform.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.constants.MatchEventType;
import com.priverix.sportlinked.team.logic.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The events part of a match form: the logged events and the scores typed in. */
public class MatchFormMatchEventsForm implements Serializable {
    @SerializedName("MatchEvents")
    public MatchFormMatchEvents matchFormMatchEvents;
    @SerializedName("InputForm")
    public InputForm inputForm;

    public static class MatchFormMatchEvents implements Serializable {
        /**
         * Starts as an empty list, so a missing key leaves an empty list rather than null.
         */
        @SerializedName("MatchEventList")
        public List<MatchEvent> matchEventList = new ArrayList<>();

        /** The number of events of the type logged for the team. */
        public int countMatchEvents(MatchEventType type, Team team) {
            int count = 0;
            for (MatchEvent event : matchEventList) {
                // Types are enum constants, so == compares them. team and its publicTeamId must be
                // non-null, and an event with a null team id is never counted.
                if (event.type == type && team.publicTeamId.equals(event.publicTeamId))
                    count++;
            }
            return count;
        }
    }

    public static class MatchEvent implements Serializable {
        @SerializedName("Type")
        public MatchEventType type;
        @SerializedName("PublicTeamId")
        public String publicTeamId;
    }

    /** Scores; null when not given. */
    public static class InputForm implements Serializable {
        @SerializedName("HomeScore")
        public Integer homeScore;
        @SerializedName("AwayScore")
        public Integer awayScore;
        @SerializedName("HomeScoreExtraTime")
        public Integer homeScoreExtraTime;
        @SerializedName("AwayScoreExtraTime")
        public Integer awayScoreExtraTime;
        @SerializedName("HomePenaltyShots")
        public Integer homePenaltyShots;
        @SerializedName("AwayPenaltyShots")
        public Integer awayPenaltyShots;
    }
}
