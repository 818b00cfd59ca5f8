/*
 * Builds the home-feed item for a presence notification shown to the person it concerns. The team
 * name is the title, the club logo is the image, and the message combines the match name with a
 * presence status phrase. The constructor fixes all state; the overrides return the stored logo
 * and a fixed presence drawable. Clicking delegates to the hosting NavigationActivity to open the
 * details screen for this notification's key.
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

public class PresencePersonNotificationViewModel extends UserNotificationViewModel {
    public ImageViewModel clubLogoViewModel;

    /**
     * The context is later cast to NavigationActivity in the click handler, so passing any other
     * Context fails only when the item is clicked.
     */
    public PresencePersonNotificationViewModel(Context context, UserHomeContent.Notifications.PresencePersonNotification presencePersonNotification, boolean initials) {
        super(presencePersonNotification.team.teamName, presencePersonNotification);
        this.clubLogoViewModel = new ClubLogoViewModel(presencePersonNotification.team.club, initials);

        String presence;
        // Uses the presence strings, not the car ones; any other status, null included, gives
        // homeitem_presence_none.
        if (presencePersonNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.PRESENT) {
            presence = context.getString(R.string.homeitem_presence_present);
        } else if (presencePersonNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.RESERVE) {
            presence = context.getString(R.string.homeitem_presence_reserve);
        } else if (presencePersonNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.ABSENT) {
            presence = context.getString(R.string.homeitem_presence_absent);
        } else {
            presence = context.getString(R.string.homeitem_presence_none);
        }

        // previousLocked selects the locked template; unlike the car variant, the match name is
        // the first argument and the status phrase the second.
        this.message = new SpannableString(context.getString(presencePersonNotification.previousLocked ? R.string.notification_home_presence_person_locked : R.string.notification_home_presence_person, presencePersonNotification.matchName, presence));

        // Opens details under the "PRESENCE_PERSON" type with the key captured when the item was
        // built.
        this.onClickListener = view -> {
            ((NavigationActivity)context).openDetailsFragment("PRESENCE_PERSON", presencePersonNotification.detailsKey);
        };
    }

    @Override
    public ImageViewModel getImageViewModel() {
        return this.clubLogoViewModel;
    }

    @Override
    public int getDrawableId() {
        return R.drawable.presence_homefeed;
    }
}
