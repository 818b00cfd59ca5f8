package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** Who scored a match's goals: the goals of each person, as assigned so far. */
public class MatchGoalScorers implements Serializable {
    @SerializedName("PublicMatchId")
    public String publicMatchId;
    @SerializedName("GoalScorerList")
    public List<GoalScorer> goalScorerList;

    public static class GoalScorer implements Serializable {
        @SerializedName("PublicTeamId")
        public String publicTeamId;
        @SerializedName("PersonId")
        public String personId;
        @SerializedName("Goals")
        public int goals;
    }

    /** The goals assigned to the person, 0 when none. */
    public int goalsOf(String personId) {
        if (goalScorerList != null)
            for (GoalScorer scorer : goalScorerList)
                if (scorer.personId.equals(personId))
                    return scorer.goals;
        return 0;
    }
}
