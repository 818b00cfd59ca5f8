/*
 * Builds the home-feed item for a presence notification shown to a team manager about another
 * person. The team name is the title, the club logo is the image, and the message names the
 * person, their presence status and the match. Everything is computed in the constructor; the
 * overrides return the stored logo and a fixed presence drawable. A click asks the hosting
 * NavigationActivity to open the matching details screen.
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

public class PresenceTeamManagerNotificationViewModel extends UserNotificationViewModel {
    public ImageViewModel clubLogoViewModel;

    /**
     * The context must be a NavigationActivity, because the click handler casts it; otherwise the
     * click throws ClassCastException.
     */
    public PresenceTeamManagerNotificationViewModel(Context context, UserHomeContent.Notifications.PresenceTeamManagerNotification presenceTeamManagerNotification, boolean initials) {
        super(presenceTeamManagerNotification.team.teamName, presenceTeamManagerNotification);
        this.clubLogoViewModel = new ClubLogoViewModel(presenceTeamManagerNotification.team.club, initials);

        String presence;
        // Maps the status to presence strings; any status outside PRESENT, RESERVE and ABSENT,
        // null included, becomes the no-presence text.
        if (presenceTeamManagerNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.PRESENT) {
            presence = context.getString(R.string.homeitem_presence_present);
        } else if (presenceTeamManagerNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.RESERVE) {
            presence = context.getString(R.string.homeitem_presence_reserve);
        } else if (presenceTeamManagerNotification.presenceStatus == UserNotificationPresenceEntity.PresenceStatus.ABSENT) {
            presence = context.getString(R.string.homeitem_presence_absent);
        } else {
            presence = context.getString(R.string.homeitem_presence_none);
        }

        // No locked variant exists for managers; arguments go in the order person name, status
        // phrase, match name.
        this.message = new SpannableString(context.getString(R.string.notification_home_presence_teammanager, presenceTeamManagerNotification.personName, presence, presenceTeamManagerNotification.matchName));

        // Opens details under the "PRESENCE_TEAMMANAGER" type with the key captured at
        // construction.
        this.onClickListener = v -> {
            ((NavigationActivity)context).openDetailsFragment("PRESENCE_TEAMMANAGER", presenceTeamManagerNotification.detailsKey);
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
