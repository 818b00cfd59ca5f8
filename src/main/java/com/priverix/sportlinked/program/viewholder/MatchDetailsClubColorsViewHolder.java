/*
 * Binds a club-kit row of the match info list: the club's name, and its three colours in the
 * club_kit string.
 */
package com.priverix.sportlinked.program.viewholder;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.databinding.ClubColorsSectionBinding;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

/** A club's kit: the club and the colours of shirt, shorts and stockings. */
public class MatchDetailsClubColorsViewHolder extends ViewHolder<MatchDetailsInfoBaseHolderModel> {
    private final ClubColorsSectionBinding binding;

    public MatchDetailsClubColorsViewHolder(ClubColorsSectionBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void fillWith(MatchDetailsInfoBaseHolderModel model) {
        // Unchecked cast: pass only MatchDetailsInfoClubColorsHolderModel rows, or it throws
        // ClassCastException.
        MatchDetailsInfoClubColorsHolderModel kit = (MatchDetailsInfoClubColorsHolderModel) model;
        binding.textClub.setText(kit.club.clubName);
        // Shirt, shorts and stocking fill club_kit's arguments in that order.
        binding.textKit.setText(itemView.getContext().getString(R.string.club_kit, kit.shirt, kit.shorts, kit.stocking));
    }
}
