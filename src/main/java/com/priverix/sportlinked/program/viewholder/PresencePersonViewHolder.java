/*
 * Fills a presence-list row from its PresencePersonViewModel and wires its three status buttons.
 * Five parallel arrays are indexed by button position, so entry i of each array belongs to the
 * same status. fillWith shows the function and lock and styles each button as chosen or not.
 * setOnStatusClicked is called separately to make the buttons tappable.
 */
package com.priverix.sportlinked.program.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.person.viewholder.PersonViewHolder;
import com.priverix.sportlinked.presence.datamodel.PresenceEntity;
import com.priverix.sportlinked.program.viewmodel.PresencePersonViewModel;

import java.util.function.Consumer;

/**
 * A person's row on a presence list (row_person with actions_presence): the name, its function,
 * the lock, and the three status buttons with the chosen one coloured.
 */
public class PresencePersonViewHolder extends PersonViewHolder<PresencePersonViewModel> {
    /**
     * Index 0 is present, 1 reserve and 2 absent. All five arrays must keep this length and order,
     * since both loops index them by BUTTONS.length.
     */
    private static final int[] BUTTONS = {R.id.present, R.id.reserve, R.id.absent};
    private static final PresenceEntity.Status[] STATUSES = {PresenceEntity.Status.PRESENT, PresenceEntity.Status.RESERVE, PresenceEntity.Status.ABSENT};
    private static final int[] CHOSEN = {R.drawable.circle_green, R.drawable.circle_yellow, R.drawable.circle_red};
    private static final int[] CHOSEN_IMAGES = {R.drawable.check_large_light, R.drawable.question_large_light, R.drawable.cross_large_light};
    private static final int[] IMAGES = {R.drawable.check_positive_color, R.drawable.question_neutral_color, R.drawable.cross_negative_color};

    public PresencePersonViewHolder(ViewGroup parent) {
        super(parent, false, R.layout.actions_presence);
    }

    @Override
    public void fillWith(PresencePersonViewModel viewModel) {
        super.fillWith(viewModel);
        ((TextView) itemView.findViewById(R.id.function)).setText(viewModel.getFunctionText());
        itemView.findViewById(R.id.function).setVisibility(viewModel.getFunctionVisibility());
        itemView.findViewById(R.id.locked).setVisibility(viewModel.getLockedVisibility());
        for (int i = 0; i < BUTTONS.length; i++) {
            ImageView button = itemView.findViewById(BUTTONS[i]);
            // A status equal to none of the three leaves every button unchosen.
            boolean chosen = viewModel.getStatus() == STATUSES[i];
            button.setImageResource(chosen ? CHOSEN_IMAGES[i] : IMAGES[i]);
            button.setBackgroundResource(chosen ? CHOSEN[i] : R.drawable.circle);
            // Rows without change buttons (emptyViewHolder) stay fully opaque. Otherwise a locked
            // row drops to 0.4 unless the viewer is team manager.
            button.setAlpha(viewModel.emptyViewHolder ? 1f : viewModel.getButtonsAlpha());
        }
    }

    /** What a tap on a status button does; null for buttons that can't be tapped. */
    public void setOnStatusClicked(Consumer<PresenceEntity.Status> onStatusClicked) {
        for (int i = 0; i < BUTTONS.length; i++) {
            PresenceEntity.Status status = STATUSES[i];
            View button = itemView.findViewById(BUTTONS[i]);
            // Each listener captures its own status, so a tap on absent passes ABSENT. Null clears
            // the listener and makes the button unclickable.
            button.setOnClickListener(onStatusClicked == null ? null : view -> onStatusClicked.accept(status));
            button.setClickable(onStatusClicked != null);
        }
    }
}
