/*
 * The reply to the pool assignments request. PoolList starts as an empty list, so a reply without
 * that key still gives an empty list and not null.
 */
package com.priverix.sportlinked.team.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.pool.logic.Pool;

import java.util.ArrayList;
import java.util.List;

/** The pools a team plays in. */
public class TeamPoolAssignments {
    @SerializedName("PoolList")
    public List<Pool> poolList = new ArrayList<>();
}
