package com.priverix.sportlinked.util;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.priverix.sportlinked.constants.Config;

public final class Util {
    /** The app's version as it reports itself, e.g. "VOETBALNL.5.2"; set by Application. */
    public static String version = "";

    /**
     * Makes the toolbar the screen's action bar with this title (none for 0) and a Home (up)
     * button; allCaps upper-cases the title.
     */
    public static void setToolbarTitle(AppCompatActivity activity, Toolbar toolbar, int titleRes, boolean allCaps) {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null)
            return;
        actionBar.setDisplayHomeAsUpEnabled(true);
        String title = titleRes == 0 ? "" : activity.getString(titleRes);
        actionBar.setTitle(allCaps ? title.toUpperCase() : title);
    }

    /** The id of the union whose competitions this app shows. */
    public static String getDefaultUnionId() {
        if (Config.isKNVB())
            return "KNVB";
        if (Config.isKNKV())
            return "KNKV";
        if (Config.isKBHB())
            return "KBHB";
        if (Config.isNBB())
            return "NBB";
        if (Config.isKNZB())
            return "KNZB";
        if (Config.isKNBSB())
            return "KNBSB";
        return Config.isNHV() ? "NHV" : "";
    }
}
