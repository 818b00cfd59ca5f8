/*
 * Binds one key/value pair from an InfoViewModel into a list row: the key and the value each go
 * into their own text view.
 */
package com.priverix.sportlinked.program.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.program.viewmodel.InfoViewModel;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

public class InfoViewHolder extends ViewHolder<InfoViewModel> {
    public InfoViewHolder(ViewGroup parent) {
        // Each holder inflates the match info row layout under the given parent.
        super(parent, R.layout.list_item_match_info);
    }

    @Override
    public void fillWith(InfoViewModel model) {
        ((TextView) itemView.findViewById(R.id.key)).setText(model.key);
        ((TextView) itemView.findViewById(R.id.value)).setText(model.value);
    }
}
