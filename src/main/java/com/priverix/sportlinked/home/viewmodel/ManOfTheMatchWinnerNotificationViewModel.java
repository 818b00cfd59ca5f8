/*
 * Builds the home-feed notification announcing who was voted man of the match, filling in only its
 * message text.
 */
package com.priverix.sportlinked.home.viewmodel;

import android.content.Context;
import android.text.SpannableString;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.user.homecontent.logic.UserHomeContent;

/** A man of the match notification: personName was voted man of the match. */
public class ManOfTheMatchWinnerNotificationViewModel extends ManOfTheMatchNotificationViewModel {
    public ManOfTheMatchWinnerNotificationViewModel(Context context, UserHomeContent.Notifications.ManOfTheMatchWinnerNotification notification, boolean initials) {
        super(notification, initials);
        // Arguments go to the string resource in order: the winner's name, then the match name.
        message = new SpannableString(context.getString(R.string.notification_motm_winner, notification.personName, notification.matchName));
    }
}
