package com.priverix.sportlinked.user.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.match.logic.MatchResults;

import java.io.Serializable;
import java.util.List;

/** A person's match results of one season, per pool. */
public class UserResults implements Serializable {
	@SerializedName("MatchResultsList")
	public List<MatchResults> matchResultsList;
}
