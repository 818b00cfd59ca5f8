package com.priverix.sportlinked.match.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.constants.KeyExtras;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.match.ResultDetailsFragment;
import com.priverix.sportlinked.match.logic.MatchResult;
import com.priverix.sportlinked.program.viewmodel.ProgramItemMatchViewModel;

/**
 * What a result row shows of a match: both teams (the user's own bold), the score, and a line
 * with penalties, extension, or a status other than final or scheduled; a tap opens the result's
 * details. isScrolling doesn't change what the row shows.
 */
public class MatchResultViewModel {
    public final MatchResult matchResult;
    public final String homeTeamName;
    public final String awayTeamName;
    /** "2 - 1", or "" when there is no score to show. */
    public final String score;
    public final boolean isHomeOwnTeam;
    public final boolean isAwayOwnTeam;
    /** What a tap on the row does; null when the row can't be tapped. */
    @Nullable
    public View.OnClickListener onClickListener;

    public MatchResultViewModel(MatchResult matchResult, boolean isScrolling, boolean isHomeOwnTeam, boolean isAwayOwnTeam) {
        this.matchResult = matchResult;
        this.homeTeamName = ProgramItemMatchViewModel.teamName(matchResult.homeTeam);
        this.awayTeamName = ProgramItemMatchViewModel.teamName(matchResult.awayTeam);
        String home = matchResult.getHomeTeamScoreString();
        String away = matchResult.getAwayTeamScoreString();
        this.score = home.isEmpty() && away.isEmpty() ? "" : home + " - " + away;
        this.isHomeOwnTeam = isHomeOwnTeam;
        this.isAwayOwnTeam = isAwayOwnTeam;
        // the result's details, with the user's own teams highlighted
        this.onClickListener = view -> {
            Bundle args = new Bundle();
            args.putString(KeyExtras.KEY_PUBLIC_MATCH_ID, matchResult.publicMatchId);
            args.putBoolean("highlightHome", isHomeOwnTeam);
            args.putBoolean("highlightAway", isAwayOwnTeam);
            ResultDetailsFragment details = new ResultDetailsFragment();
            details.setArguments(args);
            ((NavigationActivity) FragmentManager.findFragment(view).requireActivity()).openFragment(details);
        };
    }

    /**
     * The line under the score: the status of a cancelled match ("Cancelled" when it has none),
     * else the penalties, the score before extension, the score at suspension, or the status of a
     * match that is neither final nor scheduled; "" when there is nothing to add.
     */
    public String getExtraLine(Activity activity) {
        MatchResult result = matchResult;
        String status = TextUtils.isEmpty(result.disciplineStatusDescription) && TextUtils.isEmpty(result.statusDescription)
                ? "" : result.getStatusString();
        if (result.isCancelled())
            return status.isEmpty() ? activity.getString(R.string.match_cancelled) : status;
        if (result.shouldShowPenalties())
            return result.getPenaltyString(activity);
        if (result.shouldShowExtension())
            return result.getExtensionString(activity);
        if (result.isSuspended())
            return result.getSuspendedString(activity);
        return result.isRegular() ? "" : status;
    }
}
