/*
 * Builds the home-feed notification that asks the user to vote for a match's man of the match,
 * filling in only its message.
 */
package com.priverix.sportlinked.home.viewmodel;

import android.content.Context;
import android.text.SpannableString;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.user.homecontent.logic.UserHomeContent;

/** A man of the match notification: the user may vote. */
public class ManOfTheMatchRequestToVoteNotificationViewModel extends ManOfTheMatchNotificationViewModel {
    public ManOfTheMatchRequestToVoteNotificationViewModel(Context context, UserHomeContent.Notifications.ManOfTheMatchRequestToVoteNotification notification, boolean initials) {
        super(notification, initials);
        // The string resource takes one argument, the match name.
        message = new SpannableString(context.getString(R.string.notification_motm_request_to_vote, notification.matchName));
    }
}
