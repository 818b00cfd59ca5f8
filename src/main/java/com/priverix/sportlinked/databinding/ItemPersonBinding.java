/*
 * Looks up the views of a person row once, by id under a given root, and keeps them in public
 * fields; bind wraps an existing view, and inflate first builds the view from the layout and then
 * binds it.
 */
package com.priverix.sportlinked.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.sportlinked.R;

/** The views of R.layout.item_person, as view binding would give them. */
public final class ItemPersonBinding {
    private final View root;
    public final ImageView image;
    public final TextView firstName;
    public final TextView lastName;
    public final TextView function;
    public final ViewGroup actionview;

    private ItemPersonBinding(View root) {
        this.root = root;
        image = root.findViewById(R.id.image);
        firstName = root.findViewById(R.id.first_name);
        lastName = root.findViewById(R.id.last_name);
        function = root.findViewById(R.id.function);
        actionview = root.findViewById(R.id.actionview);
    }

    public View getRoot() {
        return root;
    }

    public static ItemPersonBinding bind(View root) {
        return new ItemPersonBinding(root);
    }

    /**
     * The view is inflated with attachToRoot false, so the parent only supplies layout params and
     * the inflater returns the row itself rather than the parent. The row is added by hand when
     * attachToParent is set, and parent must then be non-null.
     */
    public static ItemPersonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_person, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }
}
