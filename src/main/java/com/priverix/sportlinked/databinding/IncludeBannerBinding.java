/*
 * Wraps the root of R.layout.include_banner and looks up its title and value text views by id
 * once, in the constructor. bind wraps a view that already exists. inflate inflates the layout
 * without attaching it, then adds the root to parent only when attachToParent is true.
 */
package com.priverix.sportlinked.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;

/** The views of R.layout.include_banner, as view binding would give them. */
public final class IncludeBannerBinding {
    private final View root;
    public final TextView textTitle;
    public final TextView textValue;

    private IncludeBannerBinding(View root) {
        this.root = root;
        textTitle = root.findViewById(R.id.text_title);
        textValue = root.findViewById(R.id.text_value);
    }

    public View getRoot() {
        return root;
    }

    public static IncludeBannerBinding bind(View root) {
        return new IncludeBannerBinding(root);
    }

    public static IncludeBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.include_banner, parent, false);
        // With attachToParent true, parent must be non-null, because the root is added to it here.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }
}
