package com.priverix.sportlinked.match.viewmodel;

import com.priverix.sportlinked.team.viewmodel.TeamPersonViewModel;

/** A team person of a match's line-up; the captain gets a marker. */
public class MatchTeamPersonViewModel extends TeamPersonViewModel {
    public int captainVisibility;
}
