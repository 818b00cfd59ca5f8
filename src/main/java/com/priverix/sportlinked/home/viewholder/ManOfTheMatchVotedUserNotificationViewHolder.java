package com.priverix.sportlinked.home.viewholder;

import android.view.ViewGroup;

/** The card of a man of the match notification: the user voted for personName. */
public class ManOfTheMatchVotedUserNotificationViewHolder extends UserNotificationTextViewHolder {
    public ManOfTheMatchVotedUserNotificationViewHolder(ViewGroup container) {
        super(container);
    }
}
