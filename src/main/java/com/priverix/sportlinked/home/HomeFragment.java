/*
 * Loads the user's home content on each refresh, stores it in the activity-scoped HomeViewModel
 * for other screens, and turns its notification lists into one list section. refreshImpl requests
 * the content off the main thread and handles the answer on it. notifications flattens the four
 * notification lists, in a fixed order, into view models. NotificationAdapter and
 * NotificationViewHolder bind each view model to a row_home_notification row with its icon, logo,
 * title, message and click action.
 */
package com.priverix.sportlinked.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.viewmodel.CarPersonNotificationViewModel;
import com.priverix.sportlinked.home.viewmodel.CarTeamManagerNotificationViewModel;
import com.priverix.sportlinked.home.viewmodel.HomeViewModel;
import com.priverix.sportlinked.home.viewmodel.PresencePersonNotificationViewModel;
import com.priverix.sportlinked.home.viewmodel.PresenceTeamManagerNotificationViewModel;
import com.priverix.sportlinked.home.viewmodel.UserNotificationViewModel;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.user.homecontent.logic.UserHomeContent;
import com.priverix.sportlinked.user.homecontent.service.UserHomeContentService;
import com.priverix.sportlinked.util.fragments.RefreshFragment;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter;
import com.priverix.sportlinked.util.ui.SimpleDividerItemDecoration;
import com.priverix.sportlinked.util.viewholder.ImageViewHolder;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The home feed, the main screen's first screen: the user's presence and car pool notifications.
 */
public class HomeFragment extends RefreshFragment {
    /**
     * Created with the fragment, so the rows set by one refresh stay until the next refresh
     * replaces them.
     */
    private final NotificationAdapter adapter = new NotificationAdapter();

    @Override
    public int getRootLayout() {
        return R.layout.fragment_list_swipe;
    }

    @Override
    public int getTitle() {
        return R.string.app_name;
    }

    @Override
    public void initUIAfterRefresh() {
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        list.setAdapter(adapter);
    }

    @Override
    public void refreshImpl(boolean force, Activity activity) {
        // force is passed straight to HttpApiCallerFactory.entity; the content comes from
        // UserHomeContentService and is handled on the main thread.
        HttpApiCallerFactory.entity(activity, force).create(UserHomeContentService.class)
                .getUserHomeContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserHomeContent>() {
                    @Override
                    public Context getContextForObserver() {
                        return activity;
                    }

                    @Override
                    public void onBeforeCallback() {
                        // The refresh is ended in this hook, ahead of the result handling in
                        // onDone.
                        doneRefreshing();
                    }

                    @Override
                    public void onDone(UserHomeContent content) {
                        // The content is stored even when the fragment is no longer added, because
                        // the view model belongs to the activity and getInstance gives the same
                        // instance for the same activity.
                        HomeViewModel.getInstance((FragmentActivity) activity).setHomeContent(content);
                        // The adapter is only updated while the fragment is attached; a fragment
                        // removed during the request skips the list update.
                        if (isAdded())
                            adapter.setSections(Collections.singletonList(new AdapterSection<>(notifications(activity, content))));
                    }
                });
    }

    /** The presence notifications, then the car pool ones; each kind for the person, then the team manager. */
    private static List<UserNotificationViewModel> notifications(Activity activity, UserHomeContent content) {
        List<UserNotificationViewModel> rows = new ArrayList<>();
        UserHomeContent.Notifications notifications = content.notifications;
        // With no notifications block the list is empty, and setting it clears the rows.
        if (notifications == null)
            return rows;
        // Each null sublist is skipped. For example, two presence person notices and one car team
        // manager notice give three rows, the two presence rows first.
        if (notifications.presencePersonNotificationList != null)
            for (UserHomeContent.Notifications.PresencePersonNotification n : notifications.presencePersonNotificationList)
                rows.add(new PresencePersonNotificationViewModel(activity, n, true));
        if (notifications.presenceTeamManagerNotificationList != null)
            for (UserHomeContent.Notifications.PresenceTeamManagerNotification n : notifications.presenceTeamManagerNotificationList)
                rows.add(new PresenceTeamManagerNotificationViewModel(activity, n, true));
        if (notifications.carPersonNotificationList != null)
            for (UserHomeContent.Notifications.CarPersonNotification n : notifications.carPersonNotificationList)
                rows.add(new CarPersonNotificationViewModel(activity, n, true));
        if (notifications.carTeamManagerNotificationList != null)
            for (UserHomeContent.Notifications.CarTeamManagerNotification n : notifications.carTeamManagerNotificationList)
                rows.add(new CarTeamManagerNotificationViewModel(activity, n, true));
        return rows;
    }

    /**
     * Static, so it holds no reference to the fragment; each row is bound straight from its view
     * model.
     */
    private static class NotificationAdapter extends AdvancedRecyclerViewAdapter<NotificationViewHolder, UserNotificationViewModel> {
        NotificationAdapter() {
            super(false);
        }

        @Override
        public NotificationViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new NotificationViewHolder(parent);
        }

        @Override
        public void onBindContentViewHolder(NotificationViewHolder holder, UserNotificationViewModel model) {
            holder.fillWith(model);
        }
    }

    /**
     * Wraps the logo in one ImageViewHolder when the row is created and reuses it on every bind.
     */
    private static class NotificationViewHolder extends ViewHolder<UserNotificationViewModel> {
        private final ImageViewHolder logo;

        NotificationViewHolder(ViewGroup parent) {
            super(parent, R.layout.row_home_notification);
            logo = new ImageViewHolder(itemView.findViewById(R.id.logo));
        }

        @Override
        public void fillWith(UserNotificationViewModel model) {
            ((ImageView) itemView.findViewById(R.id.icon)).setImageResource(model.getDrawableId());
            logo.fillWith(model.getImageViewModel());
            ((TextView) itemView.findViewById(R.id.title)).setText(model.title);
            ((TextView) itemView.findViewById(R.id.message)).setText(model.message);
            // The click action is the view model's own listener, so each bind replaces the one
            // from the row's previous model.
            itemView.setOnClickListener(model.onClickListener);
        }
    }
}
