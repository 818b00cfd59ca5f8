/*
 * Shows one club tournament. setArguments reads the ClubTournament from the arguments.
 * initUIAfterToolbar depends on that value already being read, and writes the tournament's name,
 * club name, location and day into the layout's text views.
 */
package com.priverix.sportlinked.club.tournament;

import android.os.Bundle;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.tournament.logic.ClubTournament;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.DateUtil;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;
import com.priverix.sportlinked.util.fragments.DetailFragment;

/** A club tournament (the ClubTournament argument): its name, club, place and day. */
public class ClubTournamentFragment extends BaseToolbarFragment implements DetailFragment {
    private ClubTournament clubTournament;

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        clubTournament = ArgsUtil.fromArgs(args, ClubTournament.class);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_club_tournament;
    }

    @Override
    public int getTitle() {
        return R.string.club_tournament;
    }

    /**
     * The tournament's club must be present, because its name is read with no null check. The
     * server timestamp is shown as the full weekday, the day, the full month name and the
     * four-digit year.
     */
    @Override
    public void initUIAfterToolbar() {
        ((TextView) findViewById(R.id.tournament_name)).setText(clubTournament.name);
        ((TextView) findViewById(R.id.tournament_club)).setText(clubTournament.club.clubName);
        ((TextView) findViewById(R.id.tournament_location)).setText(clubTournament.location);
        ((TextView) findViewById(R.id.tournament_date)).setText(DateUtil.createClientDateString(clubTournament.timestamp, "EEEE d MMMM yyyy"));
    }
}
