package com.priverix.sportlinked.match.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.match.viewmodel.MatchResultViewModel;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

/**
 * A match result's row (layout row_match_result): home team, score and away team, the user's own
 * teams bold, and under them the extra line when there is one. It must be shown in an activity.
 * The row can be tapped only when its model has a click listener.
 */
public class MatchResultViewHolder extends ViewHolder<MatchResultViewModel> {
    private final TextView home;
    private final TextView score;
    private final TextView away;
    private final TextView extra;

    public MatchResultViewHolder(ViewGroup parent) {
        super(parent, R.layout.row_match_result);
        home = itemView.findViewById(R.id.match_result_home);
        score = itemView.findViewById(R.id.match_result_score);
        away = itemView.findViewById(R.id.match_result_away);
        extra = itemView.findViewById(R.id.match_result_extra);
    }

    @Override
    public void fillWith(MatchResultViewModel model) {
        home.setText(model.homeTeamName);
        home.setTypeface(null, model.isHomeOwnTeam ? Typeface.BOLD : Typeface.NORMAL);
        away.setText(model.awayTeamName);
        away.setTypeface(null, model.isAwayOwnTeam ? Typeface.BOLD : Typeface.NORMAL);
        score.setText(model.score);
        String extraLine = model.getExtraLine(activityOf(itemView.getContext()));
        extra.setText(extraLine);
        extra.setVisibility(extraLine.isEmpty() ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(model.onClickListener);
        itemView.setClickable(model.onClickListener != null);
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
            context = ((ContextWrapper) context).getBaseContext();
        if (!(context instanceof Activity))
            throw new IllegalStateException("a match result row is shown outside an activity");
        return (Activity) context;
    }
}
