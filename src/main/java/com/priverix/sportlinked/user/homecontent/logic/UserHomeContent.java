package com.priverix.sportlinked.user.homecontent.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.team.logic.Team;

import java.io.Serializable;
import java.util.List;

/** What the user's home feed shows: the notifications of each kind. */
public class UserHomeContent implements Serializable {
	@SerializedName("Notifications")
	public Notifications notifications;

	public static class Notifications implements Serializable {
		@SerializedName("PresencePersonNotificationList")
		public List<PresencePersonNotification> presencePersonNotificationList;
		@SerializedName("PresenceTeamManagerNotificationList")
		public List<PresenceTeamManagerNotification> presenceTeamManagerNotificationList;
		@SerializedName("CarPersonNotificationList")
		public List<CarPersonNotification> carPersonNotificationList;
		@SerializedName("CarTeamManagerNotificationList")
		public List<CarTeamManagerNotification> carTeamManagerNotificationList;

		/** A person's own presence for a match; previousLocked: the team manager locked it. */
		public static class PresencePersonNotification extends UserNotificationPresence {
			@SerializedName("PreviousLocked")
			public boolean previousLocked;

			public PresencePersonNotification(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible, String matchName, String publicMatchId, Team team) {
				super(linkId, body, title, type, imageURL, isRead, isVisible, matchName, publicMatchId, team);
			}
		}

		/** For a team manager: the presence that one of the team's persons gave. */
		public static class PresenceTeamManagerNotification extends UserNotificationPresence {
			@SerializedName("PersonName")
			public String personName;

			public PresenceTeamManagerNotification(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible, String matchName, String publicMatchId, Team team) {
				super(linkId, body, title, type, imageURL, isRead, isVisible, matchName, publicMatchId, team);
			}
		}

		/** A person's own car pool status for a match. */
		public static class CarPersonNotification extends UserNotificationPresence {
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
	}
}
