/*
 * Binds a MatchEventViewModel to the list_item_match_event row. The minute and text views get the
 * model's strings, and the score view is hidden unless the model has a score.
 */
package com.priverix.sportlinked.match.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.match.viewmodel.MatchEventViewModel;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

import com.priverix.sportlinked.R;

/** A row of a match's events (layout list_item_match_event): minute, what happened, the score of a goal. */
public class MatchEventViewHolder extends ViewHolder<MatchEventViewModel> {
    public MatchEventViewHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_match_event);
    }

    @Override
    public void fillWith(MatchEventViewModel viewModel) {
        ((TextView) itemView.findViewById(R.id.minute)).setText(viewModel.minute);
        ((TextView) itemView.findViewById(R.id.text)).setText(viewModel.text);
        TextView score = itemView.findViewById(R.id.score);
        score.setText(viewModel.score);
        // score must not be null, which holds because the model sets "" for events that aren't
        // goals. GONE means rows without a goal keep no space for the score, and since holders are
        // reused, visibility is set both ways on every bind.
        score.setVisibility(viewModel.score.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
