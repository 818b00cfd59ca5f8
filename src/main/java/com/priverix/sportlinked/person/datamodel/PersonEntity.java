/*
 * Base person data read by Gson: only the gender, which stays null when the JSON has no Gender
 * value.
 */
package com.priverix.sportlinked.person.datamodel;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonEntity implements Serializable {
	@Nullable
	@SerializedName("Gender")
	public Gender gender;

	public enum Gender {
		Male,
		Female
	}
}
