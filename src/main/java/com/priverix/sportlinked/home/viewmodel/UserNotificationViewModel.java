package com.priverix.sportlinked.home.viewmodel;

import android.text.SpannableString;
import android.view.View;

import com.priverix.sportlinked.user.homecontent.logic.UserNotification;
import com.priverix.sportlinked.util.viewmodel.ImageViewModel;

/**
 * A notification of the home feed: a title, a message, an image with a drawable beside it, and
 * what a tap opens.
 */
public abstract class UserNotificationViewModel implements HomeItemViewModel {
    public final String title;
    public final UserNotification notification;
    public SpannableString message;
    public View.OnClickListener onClickListener;

    protected UserNotificationViewModel(String title, UserNotification notification) {
        this.title = title;
        this.notification = notification;
    }

    public abstract ImageViewModel getImageViewModel();

    public abstract int getDrawableId();
}
