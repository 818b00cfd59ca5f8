package com.priverix.sportlinked.official.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.util.DateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * A period in which an official can't be assigned to matches, with the official's remarks and the
 * union's. Times are server date strings.
 */
public class OfficialBlackOutDay implements Serializable {
	@SerializedName("StartDateTime")
	public String startDateTime;
	@SerializedName("EndDateTime")
	public String endDateTime;
	@SerializedName("Info")
	public String info;
	@SerializedName("UnionInfo")
	public String unionInfo;
	/** The official's functions that the period concerns; null or empty for all. */
	@SerializedName("FunctionDetailsList")
	public List<FunctionDetails> functionDetailsList;

	public static class FunctionDetails implements Serializable {
		@SerializedName("FunctionDescription")
		public String functionDescription;
	}

	public OfficialBlackOutDay(String startDateTime, String endDateTime) {
		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
	}

	public void updateStartDateTime(int hour, int minute) {
		startDateTime = withTime(startDateTime, hour, minute);
	}

	public void updateStartDateTime(int year, int month, int day) {
		startDateTime = withDate(startDateTime, year, month, day);
	}

	public void updateEndDateTime(int hour, int minute) {
		endDateTime = withTime(endDateTime, hour, minute);
	}

	public void updateEndDateTime(int year, int month, int day) {
		endDateTime = withDate(endDateTime, year, month, day);
	}

	private static String withTime(String dateTime, int hour, int minute) {
		Calendar calendar = DateUtil.toCalendar(dateTime);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return DateUtil.createServerDateString(calendar.getTimeInMillis());
	}

	/** month is zero-based, as Calendar's. */
	private static String withDate(String dateTime, int year, int month, int day) {
		Calendar calendar = DateUtil.toCalendar(dateTime);
		calendar.set(year, month, day);
		return DateUtil.createServerDateString(calendar.getTimeInMillis());
	}
}
