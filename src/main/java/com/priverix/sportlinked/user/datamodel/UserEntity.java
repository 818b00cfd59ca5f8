package com.priverix.sportlinked.user.datamodel;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.club.logic.ClubPerson;
import com.priverix.sportlinked.person.logic.Person;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserEntity implements Serializable {
	@SerializedName("PublicUserId")
	public String publicUserId;
	@SerializedName("Email")
	public String email;
	@SerializedName("AccountType")
	public AccountType accountType;
	/**
	 * The linked person: a person id, or a club person's internal id within the club in domain.
	 */
	@Nullable
	@SerializedName("PersonId")
	public String personId;
	@Nullable
	@SerializedName("Domain")
	public String domain;
	@SerializedName("Registered")
	public boolean registered;
	@Nullable
	@SerializedName("LinkOptions")
	public LinkOptions linkOptions;
	/**
	 * The linked person's details.
	 */
	@Nullable
	@SerializedName("Person")
	public Person person;
	@SerializedName("UserChildren")
	public UserChildren userChildren = new UserChildren();

	public enum AccountType {
		Person,
		Club,
		Union
	}

	/**
	 * The persons whose data the user may see as a parent or guardian.
	 */
	public static class UserChildren implements Serializable {
		@SerializedName("PersonList")
		public List<Person> personList = new ArrayList<>();
		@SerializedName("ClubPersonList")
		public List<ClubPerson> clubPersonList = new ArrayList<>();
	}

	/**
	 * The persons this account may be linked to.
	 */
	public static class LinkOptions implements Serializable {
		@SerializedName("PersonList")
		public List<Person> personList = new ArrayList<>();
		@SerializedName("ClubPersonList")
		public List<ClubPerson> clubPersonList = new ArrayList<>();
	}
}
