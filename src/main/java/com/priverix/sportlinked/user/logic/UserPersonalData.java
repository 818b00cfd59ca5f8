package com.priverix.sportlinked.user.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.person.logic.Person;

import java.io.Serializable;

/**
 * A person's personal data as its club keeps it.
 */
public class UserPersonalData implements Serializable {
	/** Persons of this age or younger are under the age of consent. */
	public static final int underAgeThreshold = 15;

	@SerializedName("Age")
	public int age;
	@SerializedName("Person")
	public Person person;
	@SerializedName("Address")
	public Address address;
	@SerializedName("Email")
	public String email;
	@SerializedName("PhoneNumber")
	public String phoneNumber;

	public static class Address implements Serializable {
		@SerializedName("Street")
		public String street;
		@SerializedName("HouseNumber")
		public String houseNumber;
		@SerializedName("ZipCode")
		public String zipCode;
		@SerializedName("City")
		public String city;
	}
}
