/*
 * Binds a section header whose layout root is itself the TextView: header is the root cast to
 * TextView, so a root of any other view type fails with a ClassCastException.
 */
package com.priverix.sportlinked.databinding;

import android.view.View;
import android.widget.TextView;

import com.priverix.sportlinked.R;

/** The views of R.layout.item_section_header, as view binding would give them. */
public final class ItemSectionHeaderBinding {
    private final View root;
    public final TextView header;

    private ItemSectionHeaderBinding(View root) {
        this.root = root;
        header = (TextView) root;
    }

    public View getRoot() {
        return root;
    }

    public static ItemSectionHeaderBinding bind(View root) {
        return new ItemSectionHeaderBinding(root);
    }
}
