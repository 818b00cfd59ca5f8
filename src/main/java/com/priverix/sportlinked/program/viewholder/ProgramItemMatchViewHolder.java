package com.priverix.sportlinked.program.viewholder;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;

import com.priverix.sportlinked.program.viewmodel.ProgramItemMatchViewModel;
import com.priverix.sportlinked.program.viewmodel.ProgramItemViewModel;

/**
 * A match's program row: as any program row, with the user's own teams bold in the title.
 * The two options of the constructor are kept for the callers; they don't change the row yet.
 */
public class ProgramItemMatchViewHolder extends ProgramItemViewHolder {
    protected final boolean firstOption;
    protected final boolean secondOption;

    public ProgramItemMatchViewHolder(ViewGroup parent, boolean firstOption, boolean secondOption) {
        super(parent);
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    @Override
    public void fillWith(ProgramItemViewModel model) {
        super.fillWith(model);
        if (model instanceof ProgramItemMatchViewModel) {
            ProgramItemMatchViewModel match = (ProgramItemMatchViewModel) model;
            SpannableStringBuilder text = new SpannableStringBuilder();
            appendTeam(text, match.homeTeamName, match.isHomeOwnTeam);
            text.append(" - ");
            appendTeam(text, match.awayTeamName, match.isAwayOwnTeam);
            title.setText(text);
        }
    }

    private static void appendTeam(SpannableStringBuilder text, String name, boolean isOwnTeam) {
        int start = text.length();
        text.append(name);
        if (isOwnTeam)
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
