/*
 * Maps the home feed's JSON into seven typed notification lists grouped under Notifications, and
 * getNotifications flattens them into one list. The presence and car pool classes extend
 * UserNotificationPresence and pass the match name, match id and team to it. The man of the match
 * classes share matchName and team through ManOfTheMatchNotification, which has no list of its
 * own. Each subclass adds only the field its kind needs, such as personName or previousLocked.
 */
package com.priverix.sportlinked.user.homecontent.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.team.logic.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the user's home feed shows: the notifications of each kind. */
public class UserHomeContent implements Serializable {
	/**
	 * Null when the JSON has no Notifications object; getNotifications then returns an empty list.
	 */
	@SerializedName("Notifications")
	public Notifications notifications;

	public static class Notifications implements Serializable {
		/**
		 * No list has a default value, so any list absent from the JSON stays null;
		 * getNotifications skips those.
		 */
		@SerializedName("PresencePersonNotificationList")
		public List<PresencePersonNotification> presencePersonNotificationList;
		@SerializedName("PresenceTeamManagerNotificationList")
		public List<PresenceTeamManagerNotification> presenceTeamManagerNotificationList;
		@SerializedName("CarPersonNotificationList")
		public List<CarPersonNotification> carPersonNotificationList;
		@SerializedName("CarTeamManagerNotificationList")
		public List<CarTeamManagerNotification> carTeamManagerNotificationList;
		@SerializedName("ManOfTheMatchRequestToVoteNotificationList")
		public List<ManOfTheMatchRequestToVoteNotification> manOfTheMatchRequestToVoteNotificationList;
		@SerializedName("ManOfTheMatchVotedNotificationList")
		public List<ManOfTheMatchVotedNotification> manOfTheMatchVotedNotificationList;
		@SerializedName("ManOfTheMatchWinnerNotificationList")
		public List<ManOfTheMatchWinnerNotification> manOfTheMatchWinnerNotificationList;

		/** A person's own presence for a match; previousLocked: the team manager locked it. */
		public static class PresencePersonNotification extends UserNotificationPresence {
			@SerializedName("PreviousLocked")
			public boolean previousLocked;

			/**
			 * previousLocked is not a parameter and starts as false.
			 */
			public PresencePersonNotification(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible, String matchName, String publicMatchId, Team team) {
				super(linkId, body, title, type, imageURL, isRead, isVisible, matchName, publicMatchId, team);
			}
		}

		/** For a team manager: the presence that one of the team's persons gave. */
		public static class PresenceTeamManagerNotification extends UserNotificationPresence {
			/**
			 * Not taken by the constructor; it stays null unless it is set afterwards or read from
			 * JSON.
			 */
			@SerializedName("PersonName")
			public String personName;

			public PresenceTeamManagerNotification(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible, String matchName, String publicMatchId, Team team) {
				super(linkId, body, title, type, imageURL, isRead, isVisible, matchName, publicMatchId, team);
			}
		}

		/** A person's own car pool status for a match. */
		public static class CarPersonNotification extends UserNotificationPresence {
			/**
			 * False when the JSON field is absent.
			 */
			@SerializedName("PreviousLocked")
			public boolean previousLocked;

			public CarPersonNotification(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible, String matchName, String publicMatchId, Team team) {
				super(linkId, body, title, type, imageURL, isRead, isVisible, matchName, publicMatchId, team);
			}
		}

		/** For a team manager: the car pool status that one of the team's persons gave. */
		public static class CarTeamManagerNotification extends UserNotificationPresence {
			@SerializedName("PersonName")
			public String personName;

			public CarTeamManagerNotification(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible, String matchName, String publicMatchId, Team team) {
				super(linkId, body, title, type, imageURL, isRead, isVisible, matchName, publicMatchId, team);
			}
		}

		/** A man of the match vote about a match of the team (detailsKey: "publicMatchId,..."). */
		public static class ManOfTheMatchNotification extends UserNotification {
			/**
			 * The constructor sets neither field; both stay null unless assigned or read from
			 * JSON.
			 */
			@SerializedName("MatchName")
			public String matchName;
			@SerializedName("Team")
			public Team team;

			public ManOfTheMatchNotification(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible) {
				super(linkId, body, title, type, imageURL, isRead, isVisible);
			}
		}

		/** The user may vote for the man of the match. */
		public static class ManOfTheMatchRequestToVoteNotification extends ManOfTheMatchNotification {
			/**
			 * Adds no fields to its parent, so only its class marks this kind apart.
			 */
			public ManOfTheMatchRequestToVoteNotification(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible) {
				super(linkId, body, title, type, imageURL, isRead, isVisible);
			}
		}

		/** The user voted for personName. */
		public static class ManOfTheMatchVotedNotification extends ManOfTheMatchNotification {
			@SerializedName("PersonName")
			public String personName;

			public ManOfTheMatchVotedNotification(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible) {
				super(linkId, body, title, type, imageURL, isRead, isVisible);
			}
		}

		/** personName was voted man of the match. */
		public static class ManOfTheMatchWinnerNotification extends ManOfTheMatchNotification {
			@SerializedName("PersonName")
			public String personName;

			public ManOfTheMatchWinnerNotification(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible) {
				super(linkId, body, title, type, imageURL, isRead, isVisible);
			}
		}
	}

	/** All notifications, of every kind. */
	public List<UserNotification> getNotifications() {
		// Lists are appended in a fixed order without sorting: presence person, presence team
		// manager, car person, car team manager, then the three man of the match kinds. Example:
		// two presence person items and one winner, with all other lists null, give three items
		// with the winner last.
		List<UserNotification> all = new ArrayList<>();
		if (notifications == null)
			return all;
		// Arrays.asList accepts null elements, so the null lists are skipped one by one below.
		for (List<? extends UserNotification> list : Arrays.asList(notifications.presencePersonNotificationList,
				notifications.presenceTeamManagerNotificationList, notifications.carPersonNotificationList,
				notifications.carTeamManagerNotificationList, notifications.manOfTheMatchRequestToVoteNotificationList,
				notifications.manOfTheMatchVotedNotificationList, notifications.manOfTheMatchWinnerNotificationList))
			if (list != null)
				all.addAll(list);
		return all;
	}
}
