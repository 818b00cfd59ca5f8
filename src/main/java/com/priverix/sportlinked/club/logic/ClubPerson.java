package com.priverix.sportlinked.club.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.person.logic.Person;

/**
 * A person as a club knows it: the club's own id for the person, and the club.
 */
public class ClubPerson extends Person {
	@SerializedName("PersonInternalId")
	public int personInternalId;
	@SerializedName("ClubId")
	public String clubId;
	@SerializedName("ClubName")
	public String clubName;
}
