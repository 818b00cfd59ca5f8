/*
 * Gives a FavoritableViewModel the text of a club tournament's row: the tournament name, and a
 * detail line made of the club name and the day.
 */
package com.priverix.sportlinked.club.tournament.viewmodel;

import com.priverix.sportlinked.club.tournament.logic.ClubTournament;
import com.priverix.sportlinked.favorites.viewmodel.FavoritableViewModel;
import com.priverix.sportlinked.util.DateUtil;

/** A club tournament's row: its name, and the club and day that hold it. */
public class ClubTournamentViewModel implements FavoritableViewModel {
    public final ClubTournament clubTournament;

    public ClubTournamentViewModel(ClubTournament clubTournament) {
        this.clubTournament = clubTournament;
    }

    @Override
    public String getName() {
        return clubTournament.name;
    }

    @Override
    public String getDetail() {
        // The club is read with no null check. The day uses "d MMMM yyyy", so unlike the
        // tournament page it shows no weekday.
        return clubTournament.club.clubName + ", " + DateUtil.createClientDateString(clubTournament.timestamp, "d MMMM yyyy");
    }
}
