/*
 * Wraps the root of R.layout.fragment_person_program and looks up its one RecyclerView by id. Only
 * bind exists, so the layout must already be inflated.
 */
package com.priverix.sportlinked.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;

/** The views of R.layout.fragment_person_program, as view binding would give them. */
public final class FragmentPersonProgramBinding {
    private final View root;
    public final RecyclerView list;

    private FragmentPersonProgramBinding(View root) {
        this.root = root;
        list = root.findViewById(R.id.list);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentPersonProgramBinding bind(View root) {
        return new FragmentPersonProgramBinding(root);
    }
}
