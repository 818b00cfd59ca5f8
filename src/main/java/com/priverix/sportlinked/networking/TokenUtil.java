/*
 * Stores the OAuth token as Gson JSON under one key of private preferences. update stamps
 * receivedAt and writes the token, getToken reads it back, and clear empties the whole file.
 */
package com.priverix.sportlinked.networking;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Keeps the OAuth token in the "TOKEN" preferences, apart from "GLOBAL", which every login clears.
 */
public final class TokenUtil {
    private static final String PREFERENCES = "TOKEN";
    private static final String KEY_TOKEN = "token";

    public static class NoValidTokenException extends Exception {
    }

    public static Token getToken(Context context) throws NoValidTokenException {
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
        Token token = json == null ? null : new Gson().fromJson(json, Token.class);
        // A missing token and an expired one fail alike. isValid compares now with receivedAt plus
        // expiresIn seconds, so expiresIn 3600 lasts one hour after update.
        if (token == null || !token.isValid())
            throw new NoValidTokenException();
        return token;
    }

    public static void update(Context context, Token token) {
        token.receivedAt = System.currentTimeMillis();
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY_TOKEN, new Gson().toJson(token)).commit();
    }

    public static void clear(Context context) {
        // commit writes synchronously, so a getToken right after this already throws.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static String getClientId() {
        return "sportlinked-app";
    }

    public static String getClientSecret() {
        return com.priverix.sportlinked.constants.Config.getBackend().getApiKey();
    }
}
