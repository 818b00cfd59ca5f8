package com.priverix.sportlinked.home.viewholder;

import android.view.ViewGroup;

/** The card of a man of the match notification: personName was voted man of the match. */
public class ManOfTheMatchWinnerUserNotificationViewHolder extends UserNotificationTextViewHolder {
    public ManOfTheMatchWinnerUserNotificationViewHolder(ViewGroup container) {
        super(container);
    }
}
