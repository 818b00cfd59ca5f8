package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A period of a match: 1 and 2 are the halves of regular time, 3 and 4 those of extra time. */
public class MatchPeriod implements Serializable {
    @SerializedName("PeriodId")
    public Integer periodId;
    @SerializedName("Number")
    public int number;
}
