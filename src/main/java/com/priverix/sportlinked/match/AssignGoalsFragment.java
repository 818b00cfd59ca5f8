/*
 * Shows, for each side whose goal assignment the details allow, a header with the team's name and
 * score and one row per player with an editable goal count, prefilled from the current goal
 * scorers. setArguments must run before initUIAfterToolbar, which builds the rows and records each
 * player's field and team in two maps. On save, the scorers of sides not shown are carried over
 * unchanged, each shown player with a positive count is added, and the whole list is sent to
 * replace the match's scorers at the backend; once it answers, the activity goes back.
 */
package com.priverix.sportlinked.match;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.match.logic.MatchGoalScorers;
import com.priverix.sportlinked.match.logic.MatchResultDetails;
import com.priverix.sportlinked.match.logic.MatchResultTeamPerson;
import com.priverix.sportlinked.match.service.MatchGoalScorersService;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.team.logic.Team;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Assigning a played match's goals to players (arguments: the MatchGoalScorers and the
 * MatchResultDetails): for each side the user may assign, its players with the goals each
 * scored; saving sends them to the backend and goes back.
 */
public class AssignGoalsFragment extends BaseToolbarFragment {
    private MatchGoalScorers goalScorers;
    private MatchResultDetails details;
    /** Each player's goals field, and the player's team. */
    private final Map<MatchResultTeamPerson, EditText> fields = new HashMap<>();
    /**
     * Filled alongside fields with the same player objects as keys, so save can always read the
     * team of any player it finds in fields.
     */
    private final Map<MatchResultTeamPerson, Team> teams = new HashMap<>();

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        goalScorers = ArgsUtil.fromArgs(args, MatchGoalScorers.class);
        details = ArgsUtil.fromArgs(args, MatchResultDetails.class);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_assign_goals;
    }

    @Override
    public int getTitle() {
        return R.string.assign_goals;
    }

    @Override
    public void initUIAfterToolbar() {
        LinearLayout rows = (LinearLayout) findViewById(R.id.rows);
        // A side that isn't authorized gets no header and no rows, so its players never enter
        // fields or teams.
        if (details.isHomeGoalsAssignmentAuthorized)
            addSide(rows, true);
        if (details.isAwayGoalsAssignmentAuthorized)
            addSide(rows, false);
        findViewById(R.id.save).setOnClickListener(this::save);
    }

    private void addSide(LinearLayout rows, boolean isHome) {
        Team team = isHome ? details.homeTeam : details.awayTeam;
        LayoutInflater inflater = getLayoutInflater();
        TextView header = (TextView) inflater.inflate(R.layout.row_section_header, rows, false);
        header.setText(getString(R.string.assign_goals_team, team.teamName, isHome ? details.getHomeTeamScoreString() : details.getAwayTeamScoreString()));
        rows.addView(header);
        for (MatchResultTeamPerson player : details.getPlayers(isHome)) {
            View row = inflater.inflate(R.layout.row_assign_goals, rows, false);
            ((TextView) row.findViewById(R.id.name)).setText(player.getFullName());
            EditText goals = row.findViewById(R.id.goals);
            // goalsOf gives 0 for a player without an entry, and 0 is shown as an empty field
            // rather than "0".
            int scored = goalScorers.goalsOf(player.personId);
            goals.setText(scored == 0 ? "" : String.valueOf(scored));
            fields.put(player, goals);
            teams.put(player, team);
            rows.addView(row);
        }
    }

    private void save(View v) {
        MatchGoalScorers assigned = new MatchGoalScorers();
        assigned.publicMatchId = goalScorers.publicMatchId;
        assigned.goalScorerList = new ArrayList<>();
        // the other side's goals stay as they were
        Set<String> sides = new HashSet<>();
        // Only teams with at least one shown player add an id; a side authorized but with no
        // players adds none, so its old scorers are kept.
        for (Team team : teams.values())
            sides.add(team.publicTeamId);
        if (goalScorers.goalScorerList != null)
            for (MatchGoalScorers.GoalScorer kept : goalScorers.goalScorerList)
                if (!sides.contains(kept.publicTeamId))
                    assigned.goalScorerList.add(kept);
        for (Map.Entry<MatchResultTeamPerson, EditText> field : fields.entrySet()) {
            String text = field.getValue().getText().toString().trim();
            MatchGoalScorers.GoalScorer scorer = new MatchGoalScorers.GoalScorer();
            scorer.personId = field.getKey().personId;
            scorer.publicTeamId = teams.get(field.getKey()).publicTeamId;
            // An empty field counts as 0; for example "3" gives 3 goals and is added below, while
            // "" or "0" is left out.
            scorer.goals = text.isEmpty() ? 0 : Integer.parseInt(text);
            // Only positive counts are sent, so clearing a field drops that player's entry from
            // the saved list.
            if (scorer.goals > 0)
                assigned.goalScorerList.add(scorer);
        }
        Context context = requireContext();
        NavigationActivity activity = (NavigationActivity) requireActivity();
        // The full list for the match is sent in one request, run on the io scheduler with
        // callbacks on the main thread.
        HttpApiCallerFactory.entity(context, true).create(MatchGoalScorersService.class)
                .updateMatchGoalScorers(goalScorers.publicMatchId, assigned)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MatchGoalScorers>() {
                    @Override
                    public Context getContextForObserver() {
                        return context;
                    }

                    @Override
                    public void onDone(MatchGoalScorers saved) {
                        // Leaves the screen only once the backend returns the saved scorers.
                        activity.forceOnBackPressed();
                    }
                });
    }
}
