/*
 * Shows one side's formation of a played match: the team name, the system, and each line of the
 * formation as a centered row of player names. isHome picks the side for every lookup, both of the
 * formation and of the players. Lines are added from the last to the first, so with lines listed
 * from the goal the goalkeeper ends at the bottom.
 */
package com.priverix.sportlinked.match;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.match.logic.MatchFormation;
import com.priverix.sportlinked.match.logic.MatchResultDetails;
import com.priverix.sportlinked.match.logic.MatchResultTeamPerson;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A side's formation in a played match (arguments: the MatchResultDetails and "isHome"): the
 * team, its system, and its players line by line, the forwards on top and the goal at the bottom.
 */
public class MatchResultFormationFragment extends BaseToolbarFragment {
    private MatchResultDetails details;
    private boolean isHome;

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        details = ArgsUtil.fromArgs(args, MatchResultDetails.class);
        isHome = args.getBoolean("isHome");
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_match_result_formation;
    }

    @Override
    public int getTitle() {
        return R.string.formation;
    }

    @Override
    public void initUIAfterToolbar() {
        MatchFormation formation = isHome ? details.homeFormation : details.awayFormation;
        ((TextView) findViewById(R.id.team)).setText((isHome ? details.homeTeam : details.awayTeam).teamName);
        ((TextView) findViewById(R.id.system)).setText(formation == null ? "" : formation.system);
        LinearLayout lines = (LinearLayout) findViewById(R.id.lines);
        if (formation == null || formation.lines == null)
            return;
        // Reversed: for lines [[gk],[d1,d2],[f1]] the forward's row is added first and the
        // goalkeeper's last.
        for (int i = formation.lines.size() - 1; i >= 0; i--) {
            List<String> names = new ArrayList<>();
            for (String personId : formation.lines.get(i))
                names.add(nameOf(personId));
            TextView line = new TextView(getContext());
            line.setGravity(Gravity.CENTER);
            // These padding values are in pixels, not dp.
            line.setPadding(0, 24, 0, 24);
            // Names are joined by three spaces, e.g. "A   B   C".
            line.setText(TextUtils.join("   ", names));
            lines.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Searches the side's players by id; an id not among them gives an empty name, which still
     * takes its place in the line.
     */
    private String nameOf(String personId) {
        for (MatchResultTeamPerson person : details.getPlayers(isHome))
            if (person.personId.equals(personId))
                return person.getFullName();
        return "";
    }
}
