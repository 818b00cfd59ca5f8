package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** How a side lined up: its system (e.g. 4-3-3) and the players on the field, line by line from the goal. */
public class MatchFormation implements Serializable {
    @SerializedName("System")
    public String system;
    /** Each line: the players' PersonIds, left to right. */
    @SerializedName("Lines")
    public List<List<String>> lines;
}
