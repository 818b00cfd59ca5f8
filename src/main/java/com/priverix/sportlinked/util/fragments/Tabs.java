package com.priverix.sportlinked.util.fragments;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;

/**
 * The row of tabs of a screen whose tabs are parts of it: the chosen tab set apart by its colours,
 * its fragment shown in R.id.tab_content.
 */
public final class Tabs {
    private Tabs() {
    }

    public static void show(Fragment host, int[] tabViews, int position, Fragment tab) {
        mark(host, tabViews, position);
        host.getChildFragmentManager().beginTransaction().replace(R.id.tab_content, tab, String.valueOf(position)).commit();
    }

    /**
     * A screen back from the back stack keeps the tab it showed, whose view is made again: marks that
     * tab in the new row. False when the screen shows no tab yet.
     */
    public static boolean restore(Fragment host, int[] tabViews) {
        Fragment kept = host.getChildFragmentManager().findFragmentById(R.id.tab_content);
        if (kept != null)
            mark(host, tabViews, Integer.parseInt(kept.getTag()));
        return kept != null;
    }

    private static void mark(Fragment host, int[] tabViews, int position) {
        for (int i = 0; i < tabViews.length; i++) {
            TextView tabView = host.requireView().findViewById(tabViews[i]);
            tabView.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tabView.setBackgroundColor(ContextCompat.getColor(host.requireContext(), i == position ? R.color.colorPrimary : R.color.section_header_background));
            tabView.setTextColor(ContextCompat.getColor(host.requireContext(), i == position ? R.color.text_light : R.color.text_dark));
        }
    }
}
