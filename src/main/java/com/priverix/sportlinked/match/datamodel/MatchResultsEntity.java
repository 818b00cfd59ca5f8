/*
 * Wraps the backend's list of match results under the MatchResultList key, as Gson reads it.
 */
package com.priverix.sportlinked.match.datamodel;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.match.logic.MatchResult;

import java.io.Serializable;
import java.util.List;

public class MatchResultsEntity implements Serializable {
    @SerializedName("MatchResultList")
    public List<MatchResult> matchResultList;
}
