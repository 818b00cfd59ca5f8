package com.priverix.sportlinked.networking;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.http.GET;

/**
 * Works on the backend answers that the app keeps.
 */
public final class HttpApiCaller {

    /** Drops the kept answers of the GET calls of a Retrofit service, so they are asked anew. */
    public static void clearCache(Context context, Class<?> service) {
        List<String> paths = new ArrayList<>();
        for (Method method : service.getMethods()) {
            GET get = method.getAnnotation(GET.class);
            if (get != null)
                paths.add("/" + get.value().split("[?{]")[0]);
        }
        try {
            Iterator<String> urls = HttpApiCallerFactory.cache(context).urls();
            while (urls.hasNext()) {
                String path = okhttp3.HttpUrl.get(urls.next()).encodedPath();
                for (String servicePath : paths) {
                    if (path.endsWith(servicePath)) {
                        urls.remove();
                        break;
                    }
                }
            }
        } catch (IOException ignored) {
            // an unreadable cache keeps nothing to drop
        }
    }
}
