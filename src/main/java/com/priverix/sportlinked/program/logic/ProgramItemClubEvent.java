/*
 * A club event on the program; it adds nothing to ProgramItem.
 */
package com.priverix.sportlinked.program.logic;

public class ProgramItemClubEvent extends ProgramItem {
}
