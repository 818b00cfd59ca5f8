/*
 * Gson model of one person's consents, mapped to and from JSON by the PascalCase names in
 * SerializedName, which ConsentsService reads and sends back. Each Consent holds its chosen value
 * next to the values it may take, each with a title to show.
 */
package com.priverix.sportlinked.user.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a person allows the app and the club to do with its data, each consent with its value.
 */
public class Consents implements Serializable {
	@SerializedName("PersonId")
	public String personId;
	@SerializedName("ConsentList")
	public List<Consent> consentList = new ArrayList<>();

	/**
	 * Replaces the empty default list with the given list as it is, so passing null leaves
	 * consentList null; personId stays unset.
	 */
	public Consents(List<Consent> consentList) {
		this.consentList = consentList;
	}

	public static class Consent implements Serializable {
		@SerializedName("ConsentId")
		public String consentId;
		@SerializedName("Title")
		public String title;
		@SerializedName("Description")
		public String description;
		@SerializedName("Value")
		public String value;
		@SerializedName("PossibleValues")
		public List<PossibleValue> possibleValues;
	}

	public static class PossibleValue implements Serializable {
		@SerializedName("Value")
		public String value;
		@SerializedName("Title")
		public String title;
	}
}
