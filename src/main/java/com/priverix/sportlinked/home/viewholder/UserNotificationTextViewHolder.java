/*
 * Binds a notification view model to a text card. The title and message are shown as text and the
 * icon comes from the model's drawable id. The logo is filled through a fresh ImageViewHolder, and
 * the model's listener becomes the card's click action.
 */
package com.priverix.sportlinked.home.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.viewmodel.UserNotificationViewModel;
import com.priverix.sportlinked.util.viewholder.ImageViewHolder;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

/** A notification as a card of text (layout row_home_notification_text): its title, message, image and icon. */
public class UserNotificationTextViewHolder extends ViewHolder<UserNotificationViewModel> {
    public UserNotificationTextViewHolder(ViewGroup container) {
        super(container, R.layout.row_home_notification_text);
    }

    @Override
    public void fillWith(UserNotificationViewModel model) {
        ((TextView) itemView.findViewById(R.id.title)).setText(model.title);
        ((TextView) itemView.findViewById(R.id.message)).setText(model.message);
        ((ImageView) itemView.findViewById(R.id.icon)).setImageResource(model.getDrawableId());
        // A new ImageViewHolder wraps the logo view on every bind instead of being kept with the
        // holder.
        new ImageViewHolder(itemView.findViewById(R.id.logo)).fillWith(model.getImageViewModel());
        itemView.setOnClickListener(model.onClickListener);
    }
}
