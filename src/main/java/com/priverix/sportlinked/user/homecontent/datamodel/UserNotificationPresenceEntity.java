/*
 * Gson data model for a match presence notification. On top of the common notification fields it
 * carries the match name, the match's public id and the team, each mapped to a capitalised JSON
 * key.
 */
package com.priverix.sportlinked.user.homecontent.datamodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priverix.sportlinked.team.logic.Team;
import com.priverix.sportlinked.user.homecontent.logic.UserNotification;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserNotificationPresenceEntity extends UserNotification implements Serializable {
	@NonNull
	@SerializedName("MatchName")
	public String matchName;
	@NonNull
	@SerializedName("PublicMatchId")
	public String publicMatchId;
	@NonNull
	@SerializedName("Team")
	public Team team;
	/**
	 * Only deserialization or direct assignment sets this, because the constructor leaves it null.
	 * With Gson, a JSON value that matches none of the three constants also ends up as null.
	 */
	@Nullable
	@SerializedName("PresenceStatus")
	public PresenceStatus presenceStatus;

	public enum PresenceStatus {
		PRESENT,
		ABSENT,
		RESERVE
	}

	/**
	 * Takes the seven base notification fields first, then the three match fields.
	 */
	public UserNotificationPresenceEntity(@NonNull String linkId, @NonNull String body, @NonNull String title, @NonNull String type, @NonNull String imageURL, @NonNull Boolean isRead, @NonNull Boolean isVisible, @NonNull String matchName, @NonNull String publicMatchId, @NonNull Team team) {
		super(linkId, body, title, type, imageURL, isRead, isVisible);

		this.matchName = matchName;
		this.publicMatchId = publicMatchId;
		this.team = team;
	}
}
