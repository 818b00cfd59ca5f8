/*
 * Handles the reply of the calendar link request. It closes the progress dialog, then shows the
 * link in an alert whose positive button hands the link to whatever app handles a view intent for
 * it. The alert is skipped when the requesting fragment has been removed in the meantime.
 */
package com.priverix.sportlinked.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.user.logic.UserCalendarLink;
import com.priverix.sportlinked.util.BaseActivity;
import com.priverix.sportlinked.util.ui.ProgressDialog;

/**
 * Shows the calendar link of the user's program once it has come, for a calendar app to
 * subscribe to.
 */
public class SyncCalendarObserver extends BaseObserver<UserCalendarLink> {
    private final ProgressDialog dialog;
    private final BaseActivity activity;
    private final Fragment fragment;

    /** fragment: the screen that asked, if any; nothing shows once it is gone. */
    public SyncCalendarObserver(ProgressDialog dialog, BaseActivity activity, @Nullable Fragment fragment) {
        this.dialog = dialog;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public Context getContextForObserver() {
        // The activity is the context given to the base observer.
        return activity;
    }

    @Override
    public void onBeforeCallback() {
        // Closes the progress dialog given to the constructor.
        dialog.dismiss();
    }

    @Override
    public void onDone(UserCalendarLink link) {
        // With no fragment the alert always shows; with a fragment it shows only while that
        // fragment is added.
        if (fragment != null && !fragment.isAdded())
            return;
        // The link is both the message and the target of an ACTION_VIEW intent; cancel only closes
        // the alert.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sync_calendar)
                .setMessage(link.calendarLink)
                .setPositiveButton(R.string.open_calendar_link, (d, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.calendarLink))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
