package com.priverix.sportlinked.networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.priverix.sportlinked.constants.Config;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances for the backend of Config.getBackend(): the OAuth token endpoint,
 * the public (anonymous) API and the user's entity API, which sends the stored token. All share one
 * HTTP cache, and identical GETs running at once are made only once (MultiplexInterceptor).
 */
public final class HttpApiCallerFactory {
    private static final long TIMEOUT_SECONDS = 30;
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static OkHttpClient client;
    private static File clientCacheDir;

    public static Gson gson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    }

    static synchronized OkHttpClient client(Context context) {
        File cacheDir = new File(context.getCacheDir(), "http");
        if (client == null || !cacheDir.equals(clientCacheDir)) {
            clientCacheDir = cacheDir;
            client = new OkHttpClient.Builder()
                    .cache(new Cache(cacheDir, CACHE_SIZE))
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static Cache cache(Context context) {
        return client(context).cache();
    }

    private static Retrofit build(Context context, String path, Interceptor extra) {
        Backend backend = Config.getBackend();
        OkHttpClient.Builder builder = client(context).newBuilder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().header("X-Api-Key", backend.getApiKey()).build()));
        if (extra != null)
            builder.addInterceptor(extra);
        // last, so that the cache control it sets for waiting callers stands
        builder.addInterceptor(new MultiplexInterceptor(TIMEOUT_SECONDS));
        return new Retrofit.Builder()
                .baseUrl(backend.getAppBaseUrl() + path)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static Retrofit oauth(Context context) {
        return build(context, "/oauth/", null);
    }

    public static Retrofit publicEntity(Context context) {
        return build(context, "/api/public/", null);
    }

    /** forceNetwork: GETs skip the cache and ask the network. */
    public static Retrofit entity(Context context, boolean forceNetwork) {
        Context appContext = context.getApplicationContext();
        Interceptor extra = chain -> {
            Request.Builder request = chain.request().newBuilder();
            try {
                request.header("Authorization", "Bearer " + TokenUtil.getToken(appContext).accessToken);
            } catch (TokenUtil.NoValidTokenException noToken) {
                // the backend answers 401, which the observer reports
            }
            if (forceNetwork)
                request.cacheControl(CacheControl.FORCE_NETWORK);
            return chain.proceed(request.build());
        };
        return build(context, "/api/entity/", extra);
    }

    public static Retrofit entity(Context context, LoadingPolicy policy) {
        return entity(context, policy.forceNetwork);
    }

    /**
     * For absolute URLs outside the backend (@Url), whose bodies may be images (Bitmap).
     * isCacheEnabled: only the HTTP cache answers (a list that scrolls loads no more);
     * forceNetwork: the cache is skipped.
     */
    public static Retrofit thirdParty(Context context, boolean isCacheEnabled, boolean forceNetwork) {
        OkHttpClient client = client(context).newBuilder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (forceNetwork)
                request.cacheControl(CacheControl.FORCE_NETWORK);
            else if (isCacheEnabled)
                request.cacheControl(CacheControl.FORCE_CACHE);
            return chain.proceed(request.build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl(Config.getBackend().getAppBaseUrl() + "/")
                .client(client)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return type == Bitmap.class ? (Converter<ResponseBody, Bitmap>) body -> BitmapFactory.decodeStream(body.byteStream()) : null;
                    }
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
