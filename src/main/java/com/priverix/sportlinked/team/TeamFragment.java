package com.priverix.sportlinked.team;

import android.os.Bundle;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.team.logic.Team;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;
import com.priverix.sportlinked.util.fragments.DetailFragment;

/** A team's page (the Team argument): the team's name and its club's. */
public class TeamFragment extends BaseToolbarFragment implements DetailFragment {
    private Team team;

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        team = ArgsUtil.fromArgs(args, Team.class);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_team;
    }

    @Override
    public int getTitle() {
        return R.string.team;
    }

    @Override
    public void initUIAfterToolbar() {
        ((TextView) findViewById(R.id.team_name)).setText(team.teamName);
        ((TextView) findViewById(R.id.club_name)).setText(team.club == null ? "" : team.club.clubName);
    }
}
