/*
 * Lets an official add, change or remove one blackout period, a span from a start to an end
 * timestamp with remarks, on the server. setArguments takes the stored period and the person
 * perspective from the arguments; initUIAfterToolbar then builds a working copy, loads the
 * minimum-days rule text and wires the date, time, remarks and save controls. Each picker or
 * remarks dialog writes into the working copy and calls updateUI to redraw it. Saving inserts a
 * new period, or removes the original and inserts the copy, and every successful change clears the
 * cached user program and sends a local USERPROGRAM_UPDATED broadcast.
 */
package com.priverix.sportlinked.officialportal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.matchform.MatchFormStyleFragment;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCaller;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.official.logic.OfficialBlackOutConfig;
import com.priverix.sportlinked.official.logic.OfficialBlackOutDay;
import com.priverix.sportlinked.official.service.OfficialBlackOutConfigService;
import com.priverix.sportlinked.official.service.OfficialBlackOutDayService;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.user.service.UserProgramService;
import com.priverix.sportlinked.util.AlertUtil;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.DateUtil;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;
import com.priverix.sportlinked.util.ui.ProgressDialog;

import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

public class OfficialBlackOutEditFragment extends BaseToolbarFragment implements MatchFormStyleFragment
{
    /**
     * Supplies the person id sent with every insert and remove request; set from the arguments and
     * read each time a request is built.
     */
    public UserChildPerspective perspective;
    /**
     * The period as stored on the server, or null when a new one is being created; its start, end
     * and remarks identify the entry to remove, so this object is never edited.
     */
    public OfficialBlackOutDay existingDay;
    /**
     * Working copy that the pickers and remarks dialog change and that updateUI shows; it is built
     * in initUIAfterToolbar, so that must run before any handler or updateUI call.
     */
    public OfficialBlackOutDay editedDay;

    /**
     * Decided once in initUIAfterToolbar from whether existingDay was null; save uses it to choose
     * a plain insert over a remove followed by an insert.
     */
    public boolean isNewDay = false;

    public OfficialBlackOutEditFragment()
    {
        // Without this the framework does not ask the fragment for its menu, where the delete item
        // is added.
        setHasOptionsMenu(true);
    }

    @Override
    public void initUIAfterToolbar()
    {
        Activity activity = getActivity();
        // No stored period means create mode: the span defaults to now until exactly one day
        // later, 86400000 ms being 24 × 60 × 60 × 1000, both written as server date strings.
        if (existingDay == null)
        {
            isNewDay = true;
            editedDay = new OfficialBlackOutDay(DateUtil.createServerDateString(System.currentTimeMillis()), DateUtil.createServerDateString(System.currentTimeMillis() + 86400000L));
        } else
        {
            // A separate object, so edits leave existingDay's values intact for the removal
            // request in save and in delete.
            editedDay = new OfficialBlackOutDay(existingDay.startDateTime, existingDay.endDateTime);
            editedDay.info = existingDay.info;
            editedDay.unionInfo = existingDay.unionInfo;
        }

        // Fetches the blackout configuration in the background and, on the main thread, fills the
        // disclaimer with the minimum number of days for adding and for deleting; the rest of the
        // screen is set up without waiting for it.
        HttpApiCallerFactory.entity(activity, true)
                .create(OfficialBlackOutConfigService.class)
                .getOfficialBlackOutConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OfficialBlackOutConfig>() {
                    @Override
                    public void onDone(OfficialBlackOutConfig config) {
                        ((TextView)OfficialBlackOutEditFragment.this.findViewById(R.id.minimum_days_disclaimer)).setText(OfficialBlackOutEditFragment.this.getString(R.string.minimum_days_disclaimer, String.valueOf(config.minimumDaysAdd), String.valueOf(config.minimumDaysDelete)));
                    }

                    @Override
                    public Context getContextForObserver() {
                        return activity;
                    }
                });

        findViewById(R.id.date_from).setOnClickListener(v -> showStartDatePicker(activity, v));
        findViewById(R.id.time_from).setOnClickListener(v -> showStartTimePicker(activity, v));
        findViewById(R.id.date_to).setOnClickListener(v -> showEndDatePicker(activity, v));
        findViewById(R.id.time_to).setOnClickListener(v -> showEndTimePicker(activity, v));
        findViewById(R.id.remarks).setOnClickListener(v -> showRemarksDialog(activity, v));
        findViewById(R.id.save).setOnClickListener(v -> save(activity, v));
        // Shows the starting values before the user changes anything.
        updateUI();
    }

    /**
     * Sends the working copy to the server; the progress dialog cannot be cancelled by the user
     * and is closed in onBeforeCallback.
     */
    private void save(Activity activity, View v)
    {
        // Create mode has nothing to replace, so a single insert is enough.
        if (isNewDay)
        {
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.saving));
            progressDialog.setCancelable(false);
            progressDialog.show();
            HttpApiCallerFactory.entity(activity, true)
                    .create(OfficialBlackOutDayService.class)
                    .insertOfficialBlackOutDay(perspective.getPersonId(), editedDay.startDateTime, editedDay.endDateTime, editedDay.info, editedDay)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<OfficialBlackOutDay>()
                    {
                        @Override
                        public void onBeforeCallback()
                        {
                            progressDialog.dismiss();
                        }

                        @Override
                        public Context getContextForObserver()
                        {
                            return activity;
                        }

                        @Override
                        public void onDone(OfficialBlackOutDay object) {
                        }

                        @Override
                        public void onComplete()
                        {
                            super.onComplete();
                            // The cache is cleared before the broadcast goes out, so a receiver
                            // that reloads the program at once already finds the old cached
                            // entries gone.
                            HttpApiCaller.clearCache(OfficialBlackOutEditFragment.this.getContext(), UserProgramService.class);
                            LocalBroadcastManager.getInstance(OfficialBlackOutEditFragment.this.getContext()).sendBroadcast(new Intent("USERPROGRAM_UPDATED"));
                            // In create mode the screen stays open after saving and only a
                            // confirmation is shown.
                            AlertUtil.showText(OfficialBlackOutEditFragment.this.getContext(), R.string.blackout_insert_success, Style.CONFIRM);
                        }
                    });
        }
        else
        {
            // Edit mode replaces the stored period rather than changing it in place.
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.saving));
            progressDialog.setCancelable(false);
            progressDialog.show();
            OfficialBlackOutDayService service = HttpApiCallerFactory.entity(activity, true)
                    .create(OfficialBlackOutDayService.class);
            // The original is removed by existingDay's start, end and remarks, then the working
            // copy is inserted; andThen starts the insert only after the removal completes, so a
            // failed removal is not followed by an insert.
            service.removeOfficialBlackOutDay(perspective.getPersonId(), existingDay.startDateTime, existingDay.endDateTime, existingDay.info)
                    .andThen(service.insertOfficialBlackOutDay(perspective.getPersonId(), editedDay.startDateTime, editedDay.endDateTime, editedDay.info, editedDay))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<OfficialBlackOutDay>()
                    {
                        @Override
                        public Context getContextForObserver()
                        {
                            return activity;
                        }

                        @Override
                        public void onBeforeCallback()
                        {
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onDone(OfficialBlackOutDay object) {
                        }

                        @Override
                        public void onComplete()
                        {
                            super.onComplete();
                            HttpApiCaller.clearCache(OfficialBlackOutEditFragment.this.getContext(), UserProgramService.class);
                            LocalBroadcastManager.getInstance(OfficialBlackOutEditFragment.this.getContext()).sendBroadcast(new Intent("USERPROGRAM_UPDATED"));
                            ((AppCompatActivity)activity).getSupportFragmentManager().popBackStackImmediate();
                            // The activity is used as context because popBackStackImmediate on the
                            // line before has already removed this fragment synchronously.
                            AlertUtil.showText(activity, R.string.blackout_edit_success, Style.CONFIRM);
                        }
                    });

        }
    }

    /**
     * Prefills the dialog with the current remarks; Cancel leaves editedDay untouched and only OK
     * copies the text back.
     */
    private void showRemarksDialog(Activity activity, View anchor) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_comments, null, false);
        ((TextView)view.findViewById(R.id.text)).setText(editedDay.info);
        new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onRemarksConfirmed(view, activity, dialog, which))
                .create()
                .show();
    }

    /**
     * Stores the typed text even when it is empty, hides the soft keyboard for the dialog's
     * window, then redraws.
     */
    private void onRemarksConfirmed(View root, Activity activity, DialogInterface dialog, int which) {
        editedDay.info = ((TextView)root.findViewById(R.id.text)).getText().toString();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        updateUI();
    }

    /**
     * Starts the picker at the working start's hour and minute and follows the device's 12 or 24
     * hour setting; only OK passes the choice on.
     */
    private void showStartTimePicker(Activity activity, View anchor) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_time, null, false);
        TimePicker picker = view.findViewById(R.id.timepicker);
        initTimePicker(picker, editedDay.startDateTime);
        picker.setIs24HourView(DateFormat.is24HourFormat(activity));

        new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onStartTimePicked(picker, dialog, which))
                .create()
                .show();
    }

    /**
     * Opens on the working start date; the date reaches editedDay only through OK.
     */
    private void showStartDatePicker(Activity activity, View anchor) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_date, null, false);
        DatePicker picker = view.findViewById(R.id.datepicker);
        initDatePicker(picker, editedDay.startDateTime);

        new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onStartDatePicked(picker, dialog, which))
                .create()
                .show();
    }

    /**
     * Same as the start time dialog, but reads and writes the end of the period.
     */
    private void showEndTimePicker(Activity activity, View anchor) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_time, null, false);
        TimePicker picker = view.findViewById(R.id.timepicker);
        initTimePicker(picker, editedDay.endDateTime);
        picker.setIs24HourView(DateFormat.is24HourFormat(activity));

        new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onEndTimePicked(picker, dialog, which))
                .create()
                .show();
    }

    /**
     * Same as the start date dialog, but for the end of the period.
     */
    private void showEndDatePicker(Activity activity, View anchor) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_date, null, false);
        DatePicker picker = view.findViewById(R.id.datepicker);
        initDatePicker(picker, editedDay.endDateTime);

        new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onEndDatePicked(picker, dialog, which))
                .create()
                .show();
    }

    private void onStartTimePicked(TimePicker picker, DialogInterface dialog, int which) {
        // Only hour and minute are passed; how they combine with the stored date is left to
        // updateStartDateTime.
        editedDay.updateStartDateTime(picker.getCurrentHour(), picker.getCurrentMinute());
        updateUI();
    }

    private void onStartDatePicked(DatePicker picker, DialogInterface dialog, int which) {
        // DatePicker months count from 0, as Calendar does, so March arrives as 2 and is passed on
        // unchanged.
        editedDay.updateStartDateTime(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        updateUI();
    }

    private void onEndTimePicked(TimePicker picker, DialogInterface dialog, int which) {
        // Only hour and minute of the end are passed; the end date is handled by
        // updateEndDateTime.
        editedDay.updateEndDateTime(picker.getCurrentHour(), picker.getCurrentMinute());
        updateUI();
    }

    private void onEndDatePicked(DatePicker picker, DialogInterface dialog, int which) {
        // Month is again 0-based, matching what initDatePicker put into the picker.
        editedDay.updateEndDateTime(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        updateUI();
    }

    /**
     * The delete item is only offered when editing a stored period, since create mode has nothing
     * on the server to remove.
     */
    @Override
    public void onCreateOptionsMenuImpl(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenuImpl(menu, inflater);

        if (existingDay != null)
            inflater.inflate(R.menu.official_blackout, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Removes the stored period using existingDay's original start, end and remarks, not the
        // working copy, so unsaved edits do not affect which entry is deleted.
        if (item.getItemId() == R.id.delete)
        {
            FragmentActivity activity = getActivity();
            // Without an activity there is no context for the dialog or the request, so the item
            // is not handled.
            if (activity == null)
                return false;

            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.saving));
            progressDialog.setCancelable(false);
            progressDialog.show();
            HttpApiCallerFactory.entity(activity, true)
                    .create(OfficialBlackOutDayService.class)
                    .removeOfficialBlackOutDay(perspective.getPersonId(), existingDay.startDateTime, existingDay.endDateTime, existingDay.info)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<OfficialBlackOutDay>()
                    {
                        @Override
                        public Context getContextForObserver()
                        {
                            return activity;
                        }

                        @Override
                        public void onBeforeCallback()
                        {
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onDone(OfficialBlackOutDay object) {
                        }

                        @Override
                        public void onComplete()
                        {
                            super.onComplete();
                            HttpApiCaller.clearCache(OfficialBlackOutEditFragment.this.getContext(), UserProgramService.class);
                            LocalBroadcastManager.getInstance(OfficialBlackOutEditFragment.this.getContext()).sendBroadcast(new Intent("USERPROGRAM_UPDATED"));
                            // popBackStack is queued, unlike the immediate pop in the edit path,
                            // so the fragment is still attached when the message below uses its
                            // context.
                            activity.getSupportFragmentManager().popBackStack();
                            AlertUtil.showText(OfficialBlackOutEditFragment.this.getContext(), R.string.blackout_remove_success, Style.CONFIRM);
                        }
                    });
        }
        // The delete request runs asynchronously; the superclass result is returned for every
        // item, delete included.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run before initUIAfterToolbar, which reads existingDay to choose between create and
     * edit mode; a null existingDay selects create mode.
     */
    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs)
    {
        super.setArguments(args, isPersistentArgs);
        existingDay = ArgsUtil.fromArgs(args, OfficialBlackOutDay.class);
        perspective = ArgsUtil.fromArgs(args, UserChildPerspective.class);
    }

    @Override
    public int getTitle()
    {
        return R.string.official_blackout;
    }

    @Override
    public int getRootLayout()
    {
        return R.layout.fragment_official_blackoutdays_edit;
    }

    /**
     * Redraws every field from editedDay: dates as weekday, day and month name (pattern EEEE d
     * MMMM) and times as 24-hour HH:mm, whatever mode the time picker uses.
     */
    public final void updateUI() {
        ((TextView)findViewById(R.id.date_from_text)).setText(DateUtil.createClientTimestampString(editedDay.startDateTime, "EEEE d MMMM"));
        ((TextView)findViewById(R.id.time_from_text)).setText(DateUtil.createClientTimestampString(editedDay.startDateTime, "HH:mm"));
        ((TextView)findViewById(R.id.date_to_text)).setText(DateUtil.createClientTimestampString(editedDay.endDateTime, "EEEE d MMMM"));
        ((TextView)findViewById(R.id.time_to_text)).setText(DateUtil.createClientTimestampString(editedDay.endDateTime, "HH:mm"));
        ((TextView)findViewById(R.id.remarks_text)).setText(editedDay.info);
        // Union remarks are hidden when null or empty; no control on this screen changes
        // unionInfo, so it is only displayed.
        findViewById(R.id.union_remarks_text).setVisibility(TextUtils.isEmpty(editedDay.unionInfo) ? View.GONE : View.VISIBLE);
        ((TextView)findViewById(R.id.union_remarks_text)).setText(editedDay.unionInfo);
    }

    /**
     * Converts the server string to epoch milliseconds and reads it in the device's default time
     * zone; a start of 14:05 local time sets the picker to hour 14, minute 5.
     */
    public final void initTimePicker(TimePicker picker, String startDateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.toUnixTimestamp(startDateTime));
        picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * Same conversion for dates; Calendar.MONTH is 0-based like DatePicker's month, so no offset
     * is needed.
     */
    public final void initDatePicker(DatePicker picker, String actualDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.toUnixTimestamp(actualDate));
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
