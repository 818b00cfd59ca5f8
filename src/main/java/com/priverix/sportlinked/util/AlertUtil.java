package com.priverix.sportlinked.util;

import android.app.Activity;
import android.content.Context;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Shows a short message as a Crouton at the top of the screen.
 */
public final class AlertUtil {
    public static void showText(Context context, int stringRes, Style style) {
        if (context instanceof Activity && !((Activity) context).isFinishing())
            Crouton.makeText((Activity) context, stringRes, style).show();
    }
}
