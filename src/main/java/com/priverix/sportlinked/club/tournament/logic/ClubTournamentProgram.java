package com.priverix.sportlinked.club.tournament.logic;

import com.priverix.sportlinked.program.logic.ProgramItemMatch;

/** A club tournament's program. */
public class ClubTournamentProgram {
    /** A match of a club tournament. */
    public static class ProgramItemTournamentMatch extends ProgramItemMatch {
    }
}
