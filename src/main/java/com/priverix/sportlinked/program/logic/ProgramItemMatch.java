/*
 * A program item carrying its Match, read by Gson from field Match.
 */
package com.priverix.sportlinked.program.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.match.logic.Match;

public class ProgramItemMatch extends ProgramItem {
    @SerializedName("Match")
    public Match match;
}
