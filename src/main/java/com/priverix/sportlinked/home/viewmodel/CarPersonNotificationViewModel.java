/*
 * Builds the home-feed item for a car notification shown to the person it concerns. The team name
 * is the title, the club logo is the image, and the message joins a car-specific status phrase
 * with the match name. The constructor does all the work once; the two overrides only return what
 * it stored or a fixed drawable. A click asks the hosting NavigationActivity to open the details
 * screen for this notification's key.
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

public class CarPersonNotificationViewModel extends UserNotificationViewModel {
    public ImageViewModel clubLogoViewModel;

    /**
     * The context must be a NavigationActivity, because the click handler casts it; any other
     * Context would throw ClassCastException on click, not here.
     */
    public CarPersonNotificationViewModel(Context context, UserHomeContent.Notifications.CarPersonNotification carPersonNotification, boolean initials) {
        super(carPersonNotification.team.teamName, carPersonNotification);
        this.clubLogoViewModel = new ClubLogoViewModel(carPersonNotification.team.club, initials);

        String presence;
        // Any status other than PRESENT, RESERVE or ABSENT, null included, falls through to the
        // shared homeitem_presence_none text.
        if (carPersonNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.PRESENT) {
            presence = context.getString(R.string.homeitem_car_present);
        } else if (carPersonNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.RESERVE) {
            presence = context.getString(R.string.homeitem_car_reserve);
        } else if (carPersonNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.ABSENT) {
            presence = context.getString(R.string.homeitem_car_absent);
        } else {
            presence = context.getString(R.string.homeitem_presence_none);
        }

        // previousLocked picks the locked template; both templates get the status phrase as first
        // argument and the match name as second.
        this.message = new SpannableString(context.getString(carPersonNotification.previousLocked ? R.string.notification_home_car_person_locked : R.string.notification_home_car_person, presence, carPersonNotification.matchName));

        // detailsKey is captured now, so a later click opens details for this notification under
        // the "CAR_PERSON" type.
        this.onClickListener = view -> {
            ((NavigationActivity)context).openDetailsFragment("CAR_PERSON", carPersonNotification.detailsKey);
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
