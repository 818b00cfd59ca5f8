package com.priverix.sportlinked.person.logic;

import com.google.gson.annotations.SerializedName;

import com.priverix.sportlinked.person.datamodel.PersonEntity;

public class Person extends PersonEntity {
	@SerializedName("PersonId")
	public String personId;
	@SerializedName("FirstName")
	public String firstName;
	@SerializedName("Infix")
	public String infix;
	@SerializedName("LastName")
	public String lastName;
	@SerializedName("DateOfBirth")
	public String dateOfBirth;

	/** Starts the keys of this person's stored settings, such as the program's activity filter. */
	public String getPreferencePrefix() {
		return personId + "-";
	}

	/**
	 * First name, infix and last name, leaving out the parts that are empty.
	 */
	public String getFullName() {
		StringBuilder name = new StringBuilder();
		for (String part : new String[]{firstName, infix, lastName}) {
			if (part != null && !part.isEmpty())
				name.append(name.length() > 0 ? " " : "").append(part);
		}
		return name.toString();
	}
}
