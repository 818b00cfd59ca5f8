package com.priverix.sportlinked.util;

import java.util.Locale;

/**
 * Dates as the user reads them, in the locale the app's language gives.
 */
public final class DateUtil {
    private static Locale clientLocale = Locale.getDefault();

    public static void setClientLocale(Locale locale) {
        clientLocale = locale;
    }
}
