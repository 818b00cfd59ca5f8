/*
 * Gson model of one pool's results: everything in MatchResultsEntity plus the pool, read from the
 * JSON key Pool.
 */
package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.match.datamodel.MatchResultsEntity;
import com.priverix.sportlinked.pool.logic.Pool;

/** The results of one pool. */
public class MatchResults extends MatchResultsEntity {
    @SerializedName("Pool")
    public Pool pool;
}
