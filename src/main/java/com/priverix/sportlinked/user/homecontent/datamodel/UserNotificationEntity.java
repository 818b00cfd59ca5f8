/*
 * A notification record whose fields are mapped from JSON by Gson.
 */
package com.priverix.sportlinked.user.homecontent.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A notification of the user's home feed; detailsKey names what it opens. */
public class UserNotificationEntity implements Serializable {
	@SerializedName("LinkId")
	public String linkId;
	@SerializedName("Body")
	public String body;
	@SerializedName("Title")
	public String title;
	@SerializedName("Type")
	public String type;
	@SerializedName("ImageURL")
	public String imageURL;
	@SerializedName("IsRead")
	public Boolean isRead;
	@SerializedName("IsVisible")
	public Boolean isVisible;
	@SerializedName("DetailsKey")
	public String detailsKey;

	/**
	 * detailsKey is not set here and stays null unless it is assigned or read from JSON; isRead
	 * and isVisible are boxed and may be null.
	 */
	public UserNotificationEntity(String linkId, String body, String title, String type, String imageURL, Boolean isRead, Boolean isVisible) {
		this.linkId = linkId;
		this.body = body;
		this.title = title;
		this.type = type;
		this.imageURL = imageURL;
		this.isRead = isRead;
		this.isVisible = isVisible;
	}
}
