/*
 * Supplies a team row to the favoritable list: the name comes from the team, and the detail is its
 * club's name, or null when it has no club.
 */
package com.priverix.sportlinked.team.viewmodel;

import android.content.Context;

import com.priverix.sportlinked.favorites.viewmodel.FavoritableViewModel;
import com.priverix.sportlinked.team.logic.Team;

/** A team's row: the team's name and its club's. */
public class TeamViewModel implements FavoritableViewModel {
    public final Team team;
    public final boolean isScrolling;

    public TeamViewModel(Team team, Context context, boolean isScrolling) {
        this.team = team;
        this.isScrolling = isScrolling;
    }

    @Override
    public String getName() {
        return team.teamName;
    }

    @Override
    public String getDetail() {
        return team.club == null ? null : team.club.clubName;
    }
}
