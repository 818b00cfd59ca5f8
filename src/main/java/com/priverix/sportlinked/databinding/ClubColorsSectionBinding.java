/*
 * Wraps the root of R.layout.club_colors_section and looks up its club and kit text views by id
 * once, in the constructor. bind wraps a view that already exists. inflate inflates the layout
 * without attaching it and adds the root to parent only when attachToParent is true.
 */
package com.priverix.sportlinked.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;

/** The views of R.layout.club_colors_section, as view binding would give them. */
public final class ClubColorsSectionBinding {
    private final View root;
    public final TextView textClub;
    public final TextView textKit;

    private ClubColorsSectionBinding(View root) {
        this.root = root;
        textClub = root.findViewById(R.id.text_club);
        textKit = root.findViewById(R.id.text_kit);
    }

    public View getRoot() {
        return root;
    }

    public static ClubColorsSectionBinding bind(View root) {
        return new ClubColorsSectionBinding(root);
    }

    public static ClubColorsSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.club_colors_section, parent, false);
        // With attachToParent true, parent must be non-null, because the root is added to it here.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }
}
