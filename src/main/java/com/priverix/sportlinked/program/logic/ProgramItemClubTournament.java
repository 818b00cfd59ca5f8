/*
 * A club tournament on the program, adding nothing to ProgramItem.
 */
package com.priverix.sportlinked.program.logic;

public class ProgramItemClubTournament extends ProgramItem {
}
