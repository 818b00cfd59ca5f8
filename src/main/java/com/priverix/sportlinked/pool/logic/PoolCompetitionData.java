package com.priverix.sportlinked.pool.logic;

import com.priverix.sportlinked.match.datamodel.MatchResultsEntity;
import com.priverix.sportlinked.match.logic.MatchResult;
import com.priverix.sportlinked.user.logic.UserCompetitionData;

import java.util.ArrayList;

/** A pool's results with those of all its teams. */
public class PoolCompetitionData extends MatchResultsEntity {
    /** The results in which at least minimumOwnTeams of the two teams are the user's own. */
    public MatchResultsEntity filterOnOwnMatches(int minimumOwnTeams, UserCompetitionData userCompetitionData) {
        MatchResultsEntity own = new MatchResultsEntity();
        own.matchResultList = new ArrayList<>();
        for (MatchResult result : matchResultList) {
            int ownTeams = (userCompetitionData.isOwnTeam(result.homeTeam.publicTeamId) ? 1 : 0)
                    + (userCompetitionData.isOwnTeam(result.awayTeam.publicTeamId) ? 1 : 0);
            if (ownTeams >= minimumOwnTeams)
                own.matchResultList.add(result);
        }
        return own;
    }
}
