/*
 * Retrofit GET and PUT of a team's presence list for a match. Both take the same four query
 * parameters, domain, personId, publicMatchId and publicTeamId, which together say whose view of
 * which team's list is meant.
 */
package com.priverix.sportlinked.match.service;

import com.priverix.sportlinked.match.logic.MatchPresenceList;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/** The presence list of a team for a match, seen by one of the user's persons. */
public interface MatchPresenceListService {
    @GET("match/presencelist")
    Single<MatchPresenceList> getMatchPresenceList(@Query("domain") String domain, @Query("personId") String personId, @Query("publicMatchId") String publicMatchId, @Query("publicTeamId") String publicTeamId);

    /**
     * The PUT must carry the same four values as the GET that loaded the list, or it writes a
     * different list.
     */
    @PUT("match/presencelist")
    Single<MatchPresenceList> updateMatchPresenceList(@Query("domain") String domain, @Query("personId") String personId, @Query("publicMatchId") String publicMatchId, @Query("publicTeamId") String publicTeamId, @Body MatchPresenceList presenceList);
}
