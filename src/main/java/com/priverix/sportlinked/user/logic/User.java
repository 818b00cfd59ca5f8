package com.priverix.sportlinked.user.logic;

import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.user.datamodel.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class User extends UserEntity {

	public List<Person> getLinkOptions() {
		List<Person> options = new ArrayList<>();
		if (linkOptions != null) {
			options.addAll(linkOptions.personList);
			options.addAll(linkOptions.clubPersonList);
		}
		return options;
	}

	/**
	 * Not linked to a person, and there is no person to link to.
	 */
	public boolean shouldForwardToGuest() {
		return personId == null && getLinkOptions().isEmpty();
	}

	/**
	 * Not linked to a person yet, and there are persons to choose from.
	 */
	public boolean shouldForwardToChooseLink() {
		return personId == null && !getLinkOptions().isEmpty();
	}

	/**
	 * Linked, but the registration is not finished.
	 */
	public boolean shouldForwardToRegister() {
		return personId != null && !registered;
	}
}
