/*
 * Binds the banner row of the match info list, showing its title and value texts.
 */
package com.priverix.sportlinked.program.viewholder;

import com.priverix.sportlinked.databinding.IncludeBannerBinding;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

/** The banner row that leads to more information. */
public class MatchDetailsInfoBannerViewHolder extends ViewHolder<MatchDetailsInfoBaseHolderModel> {
    private final IncludeBannerBinding binding;

    public MatchDetailsInfoBannerViewHolder(IncludeBannerBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void fillWith(MatchDetailsInfoBaseHolderModel model) {
        // Unchecked cast: pass only MatchDetailsInfoBannerHolderModel rows, or it throws
        // ClassCastException. The url is not read here.
        MatchDetailsInfoBannerHolderModel banner = (MatchDetailsInfoBannerHolderModel) model;
        binding.textTitle.setText(banner.title);
        binding.textValue.setText(banner.value);
    }
}
