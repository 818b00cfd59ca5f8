/*
 * Binds a key/value row of the match info list into the key and value views of its bound layout.
 */
package com.priverix.sportlinked.program.viewholder;

import com.priverix.sportlinked.databinding.ListItemMatchInfoBinding;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

/** A key/value row of the match's info (the binding-based form of InfoViewHolder). */
public class MatchDetailsInfoViewHolder extends ViewHolder<MatchDetailsInfoBaseHolderModel> {
    private final ListItemMatchInfoBinding binding;

    public MatchDetailsInfoViewHolder(ListItemMatchInfoBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void fillWith(MatchDetailsInfoBaseHolderModel model) {
        // Unchecked cast: pass only MatchDetailsInfoHolderModel rows, or it throws
        // ClassCastException.
        MatchDetailsInfoHolderModel info = (MatchDetailsInfoHolderModel) model;
        binding.key.setText(info.key);
        binding.value.setText(info.value);
    }
}
