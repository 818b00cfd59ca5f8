package com.priverix.sportlinked.home.viewmodel;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.team.viewmodel.ClubLogoViewModel;
import com.priverix.sportlinked.user.homecontent.logic.UserHomeContent;
import com.priverix.sportlinked.util.viewmodel.ImageViewModel;

/** A man of the match notification: the team's name and its club's logo, with the man of the match icon. */
public abstract class ManOfTheMatchNotificationViewModel extends UserNotificationViewModel {
    private final ImageViewModel clubLogoViewModel;

    protected ManOfTheMatchNotificationViewModel(UserHomeContent.Notifications.ManOfTheMatchNotification notification, boolean initials) {
        super(notification.team.teamName, notification);
        clubLogoViewModel = new ClubLogoViewModel(notification.team.club, initials);
    }

    @Override
    public ImageViewModel getImageViewModel() {
        return clubLogoViewModel;
    }

    @Override
    public int getDrawableId() {
        return R.drawable.motm_homefeed;
    }
}
