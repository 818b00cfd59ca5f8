/*
 * Logic-layer type for a presence notification that adds nothing to its entity parent. Its only
 * constructor passes all ten arguments straight through, so its fields, JSON names and
 * serialization all come from UserNotificationPresenceEntity.
 */
package com.priverix.sportlinked.user.homecontent.logic;

import androidx.annotation.NonNull;

import com.priverix.sportlinked.team.logic.Team;
import com.priverix.sportlinked.user.homecontent.datamodel.UserNotificationPresenceEntity;

public class UserNotificationPresence extends UserNotificationPresenceEntity {
	public UserNotificationPresence(@NonNull String linkId, @NonNull String body, @NonNull String title, @NonNull String type, @NonNull String imageURL, @NonNull Boolean isRead, @NonNull Boolean isVisible, @NonNull String matchName, @NonNull String publicMatchId, @NonNull Team team) {
		super(linkId, body, title, type, imageURL, isRead, isVisible, matchName, publicMatchId, team);
	}
}
