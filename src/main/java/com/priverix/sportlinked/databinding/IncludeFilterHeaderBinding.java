/*
 * Wraps the root of R.layout.include_filter_header and looks up its title and subtitle text views
 * by id. IncludeProgramFilterBinding uses it for its included filter container. Only bind exists.
 */
package com.priverix.sportlinked.databinding;

import android.view.View;
import android.widget.TextView;

import com.priverix.sportlinked.R;

/** The views of R.layout.include_filter_header, as view binding would give them. */
public final class IncludeFilterHeaderBinding {
    private final View root;
    public final TextView textTitle;
    public final TextView textSubTitle;

    private IncludeFilterHeaderBinding(View root) {
        this.root = root;
        textTitle = root.findViewById(R.id.text_title);
        textSubTitle = root.findViewById(R.id.text_sub_title);
    }

    public View getRoot() {
        return root;
    }

    public static IncludeFilterHeaderBinding bind(View root) {
        return new IncludeFilterHeaderBinding(root);
    }
}
