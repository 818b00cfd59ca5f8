/*
 * A notification in the user's home content; the constructor passes all seven arguments, in order,
 * to UserNotificationEntity and adds nothing.
 */
package com.priverix.sportlinked.user.homecontent.logic;

import com.priverix.sportlinked.user.homecontent.datamodel.UserNotificationEntity;

public class UserNotification extends UserNotificationEntity {
	public UserNotification(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible) {
		super(linkId, body, title, type, imageURL, isRead, isVisible);
	}
}
