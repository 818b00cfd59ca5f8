/*
 * An announcement on the program; it adds nothing to ProgramItem.
 */
package com.priverix.sportlinked.program.logic;

public class ProgramItemAnnouncement extends ProgramItem {
}
