package com.priverix.sportlinked.user.service;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.GET;

/**
 * The user's program. Its answer's model comes with the program screen; the path is what
 * HttpApiCaller.clearCache drops.
 */
public interface UserProgramService {
    @GET("user/program")
    Single<ResponseBody> getUserProgram();
}
