/*
 * Extends the team-person row binding so match rows also show or hide a captain marker, after the
 * base class has bound the shared fields.
 */
package com.priverix.sportlinked.match.viewholder;

import android.view.ViewGroup;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.match.viewmodel.MatchTeamPersonViewModel;
import com.priverix.sportlinked.team.viewholder.TeamPersonViewHolder;

public class MatchTeamPersonViewHolder<T extends MatchTeamPersonViewModel> extends TeamPersonViewHolder<T> {
    public MatchTeamPersonViewHolder(int layoutId, ViewGroup parent) {
        super(layoutId, parent);
    }

    @Override
    public void fillWith(T viewModel) {
        super.fillWith(viewModel);

        // Some layouts lack the captain view, so a null lookup skips it; the visibility value
        // comes straight from captainVisibility.
        if (this.itemView.findViewById(R.id.is_captain) != null)
            this.itemView.findViewById(R.id.is_captain).setVisibility(viewModel.captainVisibility);
    }
}
