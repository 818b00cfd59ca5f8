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
        for (int i = 0; i < tabViews.length; i++) {
            TextView tabView = host.requireView().findViewById(tabViews[i]);
            tabView.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tabView.setBackgroundColor(ContextCompat.getColor(host.requireContext(), i == position ? R.color.colorPrimary : R.color.section_header_background));
            tabView.setTextColor(ContextCompat.getColor(host.requireContext(), i == position ? R.color.text_light : R.color.text_dark));
        }
        host.getChildFragmentManager().beginTransaction().replace(R.id.tab_content, tab).commit();
    }
}
