package com.priverix.sportlinked.official.logic;

import com.google.gson.annotations.SerializedName;

/**
 * How many days ahead of its start a blackout period may still be added or removed.
 */
public class OfficialBlackOutConfig {
	@SerializedName("MinimumDaysAdd")
	public int minimumDaysAdd;
	@SerializedName("MinimumDaysDelete")
	public int minimumDaysDelete;
}
