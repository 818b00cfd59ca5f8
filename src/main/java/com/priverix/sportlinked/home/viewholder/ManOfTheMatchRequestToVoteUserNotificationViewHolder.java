package com.priverix.sportlinked.home.viewholder;

import android.view.ViewGroup;

/** The card of a man of the match notification: the user may vote. */
public class ManOfTheMatchRequestToVoteUserNotificationViewHolder extends UserNotificationTextViewHolder {
    public ManOfTheMatchRequestToVoteUserNotificationViewHolder(ViewGroup container) {
        super(container);
    }
}
