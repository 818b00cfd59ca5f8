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
		return getFullName(false);
	}

	/** As getFullName, with the first name's initials (as getInitials(true)) when initials is set. */
	public String getFullName(boolean initials) {
		StringBuilder name = new StringBuilder();
		for (String part : new String[]{initials ? getInitials(true) : firstName, infix, lastName}) {
			if (part != null && !part.isEmpty())
				name.append(name.length() > 0 ? " " : "").append(part);
		}
		return name.toString();
	}

	/** The first letter of each first name, each followed by a dot when withDots; null without a first name. */
	public String getInitials(boolean withDots) {
		if (firstName == null || firstName.trim().isEmpty())
			return null;
		StringBuilder initials = new StringBuilder();
		for (String name : firstName.trim().split("\\s+"))
			initials.append(Character.toUpperCase(name.charAt(0))).append(withDots ? "." : "");
		return initials.toString();
	}

	/** The same person: the same PersonId, whatever the kind of Person (a match official, a child). */
	@Override
	public boolean equals(Object o) {
		return o instanceof Person && personId != null && personId.equals(((Person) o).personId);
	}

	@Override
	public int hashCode() {
		return personId == null ? 0 : personId.hashCode();
	}
}
