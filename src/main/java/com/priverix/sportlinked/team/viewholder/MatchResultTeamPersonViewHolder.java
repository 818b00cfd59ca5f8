/*
 * Fills a line-up row of a played match. The base class fills its part first, and then one text
 * line lists the person's match events, each with its minute.
 */
package com.priverix.sportlinked.team.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.match.logic.MatchEvent;
import com.priverix.sportlinked.match.viewholder.MatchTeamPersonViewHolder;
import com.priverix.sportlinked.match.viewmodel.MatchEventViewModel;
import com.priverix.sportlinked.team.viewmodel.MatchResultTeamPersonViewModel;

import java.util.ArrayList;
import java.util.List;

/** A line-up row of a played match; the player's events show at its end, e.g. "Goal 23'". */
public class MatchResultTeamPersonViewHolder extends MatchTeamPersonViewHolder<MatchResultTeamPersonViewModel> {
    public MatchResultTeamPersonViewHolder(int layoutId, ViewGroup parent) {
        super(layoutId, parent);
    }

    @Override
    public void fillWith(MatchResultTeamPersonViewModel viewModel) {
        super.fillWith(viewModel);
        List<String> events = new ArrayList<>();
        // Each event becomes its described type, a space, the minute and an apostrophe. Two events
        // at minutes 23 and 67 join as "Goal 23', Goal 67'".
        for (MatchEvent event : viewModel.events)
            events.add(MatchEventViewModel.describe(itemView.getContext(), event.eventType) + " " + event.minute + "'");
        TextView text = itemView.findViewById(R.id.events);
        text.setText(TextUtils.join(", ", events));
        // The text is hidden when there are no events, so a person without events shows no empty
        // line.
        text.setVisibility(events.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
