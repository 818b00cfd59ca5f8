/*
 * Holds the key and value labels of a match info row, found once by id under the root; bind wraps
 * an existing view and inflate builds one first.
 */
package com.priverix.sportlinked.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;

/** The views of R.layout.list_item_match_info, as view binding would give them. */
public final class ListItemMatchInfoBinding {
    private final View root;
    public final TextView key;
    public final TextView value;

    private ListItemMatchInfoBinding(View root) {
        this.root = root;
        key = root.findViewById(R.id.key);
        value = root.findViewById(R.id.value);
    }

    public View getRoot() {
        return root;
    }

    public static ListItemMatchInfoBinding bind(View root) {
        return new ListItemMatchInfoBinding(root);
    }

    /**
     * The row is inflated unattached and added to parent only on request, so the returned
     * binding's root is always the row view and never the parent.
     */
    public static ListItemMatchInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_match_info, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }
}
