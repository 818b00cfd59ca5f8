/*
 * Wraps the root of R.layout.fragment_match. The constructor looks up the officials list, the info
 * list and the location container by id, and binds the included location header through
 * ItemSectionHeaderBinding. There is no inflate method, so the layout must already be inflated and
 * passed to bind.
 */
package com.priverix.sportlinked.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;

/** The views of R.layout.fragment_match, as view binding would give them. */
public final class FragmentMatchBinding {
    private final View root;
    public final RecyclerView listOfficials;
    public final RecyclerView listInfo;
    public final View containerLocation;
    public final ItemSectionHeaderBinding includeHeaderLocation;

    private FragmentMatchBinding(View root) {
        this.root = root;
        listOfficials = root.findViewById(R.id.list_officials);
        listInfo = root.findViewById(R.id.list_info);
        containerLocation = root.findViewById(R.id.container_location);
        // The included header's view goes straight to bind, so the layout must contain
        // include_header_location.
        includeHeaderLocation = ItemSectionHeaderBinding.bind(root.findViewById(R.id.include_header_location));
    }

    public View getRoot() {
        return root;
    }

    public static FragmentMatchBinding bind(View root) {
        return new FragmentMatchBinding(root);
    }
}
