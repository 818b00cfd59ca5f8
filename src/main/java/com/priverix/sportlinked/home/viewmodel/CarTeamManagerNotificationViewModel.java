/*
 * Builds the home-feed item for a car notification shown to a team manager about another person.
 * The team name is the title, the club logo is the image, and the message names the person, their
 * car status and the match. The constructor computes everything once; the overrides return the
 * stored logo and a fixed car drawable. A click routes through the hosting NavigationActivity to
 * the details screen for this notification's key.
 */
package com.priverix.sportlinked.home.viewmodel;

import android.content.Context;
import android.text.SpannableString;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.team.viewmodel.ClubLogoViewModel;
import com.priverix.sportlinked.user.homecontent.datamodel.UserNotificationPresenceEntity;
import com.priverix.sportlinked.user.homecontent.logic.UserHomeContent;
import com.priverix.sportlinked.util.viewmodel.ImageViewModel;

public class CarTeamManagerNotificationViewModel extends UserNotificationViewModel {
    public ImageViewModel clubLogoViewModel;

    /**
     * Clicks cast the context to NavigationActivity, so it must be one or the click throws
     * ClassCastException.
     */
    public CarTeamManagerNotificationViewModel(Context context, UserHomeContent.Notifications.CarTeamManagerNotification carTeamManagerNotification, boolean initials) {
        super(carTeamManagerNotification.team.teamName, carTeamManagerNotification);
        this.clubLogoViewModel = new ClubLogoViewModel(carTeamManagerNotification.team.club, initials);

        String presence;
        // Uses the car-specific status strings; anything not PRESENT, RESERVE or ABSENT, including
        // null, maps to the generic no-presence text.
        if (carTeamManagerNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.PRESENT) {
            presence = context.getString(R.string.homeitem_car_present);
        } else if (carTeamManagerNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.RESERVE) {
            presence = context.getString(R.string.homeitem_car_reserve);
        } else if (carTeamManagerNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.ABSENT) {
            presence = context.getString(R.string.homeitem_car_absent);
        } else {
            presence = context.getString(R.string.homeitem_presence_none);
        }

        // There is no locked variant here; the template receives person name, status phrase and
        // match name, in that order.
        this.message = new SpannableString(context.getString(R.string.notification_home_car_teammanager, carTeamManagerNotification.personName, presence, carTeamManagerNotification.matchName));

        // Opens details under the "CAR_TEAMMANAGER" type with the key captured at construction.
        this.onClickListener = view -> {
            ((NavigationActivity)context).openDetailsFragment("CAR_TEAMMANAGER", carTeamManagerNotification.detailsKey);
        };
    }

    @Override
    public ImageViewModel getImageViewModel() {
        return this.clubLogoViewModel;
    }

    @Override
    public int getDrawableId() {
        return R.drawable.car_homefeed;
    }
}
