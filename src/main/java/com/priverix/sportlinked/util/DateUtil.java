package com.priverix.sportlinked.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the backend writes them ("yyyy-MM-dd'T'HH:mm:ss", local time, or with an offset as in
 * match results, "yyyy-MM-dd'T'HH:mm:ssZ") and as the user reads them, in the locale that the
 * app's language gives.
 */
public final class DateUtil {
    private static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String SERVER_PATTERN_WITH_OFFSET = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static Locale clientLocale = Locale.getDefault();

    public static void setClientLocale(Locale locale) {
        clientLocale = locale;
    }

    public static String createServerDateString(long millis) {
        return new SimpleDateFormat(SERVER_PATTERN, Locale.ROOT).format(millis);
    }

    public static long toUnixTimestamp(String serverDate) {
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.ROOT).parse(serverDate).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a server date: " + serverDate, e);
        }
    }

    public static Calendar toCalendar(String serverDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toUnixTimestamp(serverDate));
        return calendar;
    }

    /** The server date in the pattern, in the user's language. */
    public static String createClientTimestampString(String serverDate, String pattern) {
        return new SimpleDateFormat(pattern, clientLocale).format(toUnixTimestamp(serverDate));
    }

    /** A server date with or without its offset, in milliseconds. */
    public static long toUnixTimestampFromServerTimestamp(String serverDate) {
        if (serverDate.length() <= "yyyy-MM-ddTHH:mm:ss".length())
            return toUnixTimestamp(serverDate);
        try {
            return new SimpleDateFormat(SERVER_PATTERN_WITH_OFFSET, Locale.ROOT).parse(serverDate).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a server date: " + serverDate, e);
        }
    }

    public static String createClientDateString(String serverDate, String pattern) {
        return createClientDateString(toUnixTimestampFromServerTimestamp(serverDate), pattern);
    }

    public static String createClientDateString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, clientLocale).format(millis);
    }

    /** Whether both server dates fall on the same day. */
    public static boolean isSameDay(String serverDate, String otherServerDate) {
        return createClientDateString(serverDate, "yyyyMMdd").equals(createClientDateString(otherServerDate, "yyyyMMdd"));
    }
}
