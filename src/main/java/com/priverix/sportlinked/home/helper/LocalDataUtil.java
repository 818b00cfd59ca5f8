package com.priverix.sportlinked.home.helper;

import android.content.Context;

import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.networking.TokenUtil;

import java.io.IOException;

/**
 * Drops what the app keeps of the previous user: the cached backend answers and, unless it is
 * kept for an automatic login, the stored token.
 */
public final class LocalDataUtil {
    public static void clearApplicationData(Context context, boolean keepForAutoLogin) {
        try {
            HttpApiCallerFactory.cache(context).evictAll();
        } catch (IOException ignored) {
            // an unreadable cache is dropped by the next write
        }
        if (!keepForAutoLogin)
            TokenUtil.clear(context);
    }
}
