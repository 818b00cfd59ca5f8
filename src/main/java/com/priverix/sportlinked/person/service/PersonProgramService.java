package com.priverix.sportlinked.person.service;

import com.priverix.sportlinked.person.logic.PersonProgram;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PersonProgramService {
    /** withResults: the person's results too, not only the program. */
    @GET("person/program")
    Single<PersonProgram> getPersonProgram(@Query("personId") String personId, @Query("withResults") boolean withResults);
}
