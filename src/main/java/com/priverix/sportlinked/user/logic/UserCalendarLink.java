package com.priverix.sportlinked.user.logic;

import com.google.gson.annotations.SerializedName;

/** The address of a calendar feed with the user's program. */
public class UserCalendarLink {
	@SerializedName("CalendarLink")
	public String calendarLink;
}
