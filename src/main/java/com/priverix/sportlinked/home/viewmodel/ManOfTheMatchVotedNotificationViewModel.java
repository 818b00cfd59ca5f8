/*
 * Builds the home-feed notification telling that the user voted, filling in only its message;
 * title, logo and icon come from the base class.
 */
package com.priverix.sportlinked.home.viewmodel;

import android.content.Context;
import android.text.SpannableString;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.user.homecontent.logic.UserHomeContent;

/** A man of the match notification: the user voted for personName. */
public class ManOfTheMatchVotedNotificationViewModel extends ManOfTheMatchNotificationViewModel {
    public ManOfTheMatchVotedNotificationViewModel(Context context, UserHomeContent.Notifications.ManOfTheMatchVotedNotification notification, boolean initials) {
        super(notification, initials);
        // The resource's arguments are the person's name, then the match name, in that order.
        message = new SpannableString(context.getString(R.string.notification_motm_voted, notification.personName, notification.matchName));
    }
}
