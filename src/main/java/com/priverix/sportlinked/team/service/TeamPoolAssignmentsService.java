/*
 * Retrofit API that GETs team/poolassignments with the team's publicTeamId as a query parameter
 * and emits the parsed assignments once.
 */
package com.priverix.sportlinked.team.service;

import com.priverix.sportlinked.team.logic.TeamPoolAssignments;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TeamPoolAssignmentsService {
    @GET("team/poolassignments")
    Single<TeamPoolAssignments> getTeamPoolAssignments(@Query("publicTeamId") String publicTeamId);
}
