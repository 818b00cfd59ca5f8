/*
 * Wraps the root of R.layout.fragment_program_results. The list is looked up by id, and the
 * included filter is bound through IncludeProgramFilterBinding, which in turn binds its own filter
 * header. Only bind exists, for a layout that is already inflated.
 */
package com.priverix.sportlinked.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;

/** The views of R.layout.fragment_program_results, as view binding would give them. */
public final class FragmentProgramResultsBinding {
    private final View root;
    public final RecyclerView list;
    public final IncludeProgramFilterBinding includeFilter;

    private FragmentProgramResultsBinding(View root) {
        this.root = root;
        list = root.findViewById(R.id.list);
        includeFilter = IncludeProgramFilterBinding.bind(root.findViewById(R.id.include_filter));
    }

    public View getRoot() {
        return root;
    }

    public static FragmentProgramResultsBinding bind(View root) {
        return new FragmentProgramResultsBinding(root);
    }
}
