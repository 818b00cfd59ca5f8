package com.priverix.sportlinked.team.viewmodel;

/** What a team person's row shows: the name, and under it a detail line. */
public class TeamPersonViewModel {
    public String name;
    public String detail;
}
