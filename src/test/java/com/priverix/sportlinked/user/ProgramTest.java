/*
 * Robolectric tests of the program screen, run through NavigationActivity after AppTestCase's
 * logIn. The helpers open the screen and wait for it to load, read every list row by binding each
 * adapter position, and drive the filter dialog and its check boxes. The tests cover the order of
 * results and program items, person and activity filters and which of them survives reopening,
 * switching to the previous season, and the calendar sync purchase.
 */
package com.priverix.sportlinked.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.user.calendar.helper.CalendarPurchaseUtil;
import com.priverix.sportlinked.util.ui.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The program screen: program and results of the user and the user's children. */
public class ProgramTest extends AppTestCase {

    /**
     * Waits for both the fragment in R.id.content and a row containing "Training", so callers get
     * a loaded list rather than an empty one.
     */
    private static NavigationActivity openProgram(NavigationActivity main) {
        shadowOf(main).clickMenuItem(R.id.program);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserProgramResultsFragment
                && rows(main).contains("Training"));
        return main;
    }

    /** The text of every row of the list, bound one by one (the screen shows only some). */
    private static String rows(NavigationActivity main) {
        // Answers an empty string before the list or its adapter exist, so waitUntil predicates
        // can poll it safely.
        RecyclerView list = main.findViewById(R.id.list);
        if (list == null || list.getAdapter() == null)
            return "";
        // The unchecked cast lets onCreateViewHolder and onBindViewHolder be called with the plain
        // ViewHolder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position without layout, so rows off
            // the screen are read too; each row ends with "|" and a newline.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            collect(holder.itemView, text);
            text.append("|\n");
        }
        return text.toString();
    }

    /**
     * Hidden views are skipped with their whole subtree; each visible TextView adds its text and a
     * space, in depth-first order.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            text.append(((TextView) view).getText()).append(' ');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }

    private static AlertDialog filterDialog(NavigationActivity main) {
        // Clicking the filter bar opens the filter dialog; the wait ends once the latest dialog is
        // a showing AlertDialog.
        main.findViewById(R.id.include_filter_container).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void toggle(Dialog dialog, String label) {
        // The choices are the CheckBox children of the group two levels above the current-season
        // view, matched by their exact label.
        ViewGroup content = (ViewGroup) dialog.findViewById(R.id.season_current).getParent().getParent();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).getText().toString().equals(label)) {
                child.performClick();
                return;
            }
        }
        // An unknown label fails the test at once instead of leaving the filters unchanged.
        throw new AssertionError("no choice " + label);
    }

    /**
     * ShadowDialog keeps every dialog shown so far, so the difference between two counts is the
     * number of loads in between.
     */
    private static long loadingDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof ProgressDialog).count();
    }

    private static void confirm(NavigationActivity main, AlertDialog dialog) {
        // Waits for the dialog to close, so the filters have been handed over before the caller
        // reads the list.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
    }

    @Test
    public void listsResultsAndProgramOfTheUserAndChildren() throws Exception {
        NavigationActivity main = openProgram((NavigationActivity) logIn("main@example.nl"));
        String rows = rows(main);
        // results first, newest first per day, for the user and both children
        assertTrue(rows, rows.indexOf("VV Oranje 1 3 - 0 VV Rood 1") < rows.indexOf("Saturday 12 December"));
        assertTrue(rows, rows.contains("VV Oranje MO15-1") && rows.contains("SV Blauw JO13-1 ") && rows.contains("HC Groen 1"));
        // then the program by day: three persons' matches on the same day
        String day = rows.substring(rows.indexOf("Saturday 19 December"));
        assertTrue(day, day.indexOf("09:30") < day.indexOf("11:00") && day.indexOf("11:00") < day.indexOf("14:30"));
        assertTrue(day, day.contains("Tim Jansen") && day.contains("Sanne Jansen"));
        assertTrue(rows, rows.contains("Zaalvoetbaltoernooi MO15") && rows.contains("Bardienst"));
        // The 39 characters are the two lines with their line breaks, 18 + 1 + 19 + 1, cut from
        // the first "No filters".
        assertEquals("No filters applied\nEverything is shown\n", screenText(main).substring(screenText(main).indexOf("No filters")).substring(0, 39));
        screenshot(main, "program");
    }

    @Test
    public void personAndActivityFiltersNarrowTheListAndTheActivityChoiceStays() {
        NavigationActivity main = openProgram((NavigationActivity) logIn("main@example.nl"));
        AlertDialog dialog = filterDialog(main);
        // Clearing one person and one person-specific activity counts as two filters, hence the
        // wait for "2 filters applied".
        toggle(dialog, "Tim Jansen");
        toggle(dialog, "Trainings · Sanne Jansen");
        confirm(main, dialog);
        waitUntil(() -> screenText(main).contains("2 filters applied"));
        String rows = rows(main);
        // The cleared person's rows and that activity's rows are gone, while the user's own
        // training and other items stay.
        assertFalse(rows, rows.contains("Tim Jansen") || rows.contains("JO13"));
        assertFalse(rows, rows.contains("Training VV Oranje MO15-1"));
        assertTrue(rows, rows.contains("Training VV Oranje 1") && rows.contains("Winterstop"));

        // the program opened again: the activity choice is kept, the person choice is not
        main.forceOnBackPressed();
        // Reopening through the menu rebuilds the screen: the cleared person's rows return, the
        // activity filter alone still counts.
        openProgram(main);
        waitUntil(() -> rows(main).contains("Tim Jansen"));
        assertFalse(rows(main).contains("Training VV Oranje MO15-1"));
        assertTrue(screenText(main).contains("1 filter applied"));
    }

    @Test
    public void showsLastSeasonWhenChosen() {
        NavigationActivity main = openProgram((NavigationActivity) logIn("main@example.nl"));
        // The baseline count is taken before the season change, so the assertion below measures
        // exactly the new season's load.
        long loadingDialogs = loadingDialogs();
        AlertDialog dialog = filterDialog(main);
        dialog.findViewById(R.id.season_previous).performClick();
        confirm(main, dialog);
        // The day heading is matched in upper case, the form in which it appears in the bound
        // rows.
        waitUntil(() -> rows(main).contains("Saturday 21 March".toUpperCase()));
        // the season's load shows its loading dialog, as the first load did
        assertEquals(loadingDialogs + 1, loadingDialogs());
        String rows = rows(main);
        assertTrue(rows, rows.contains("Zaterdag") || rows.contains("VV Rood JO13-2"));
        // An item of the current season's program is absent once the previous season is shown.
        assertFalse(rows, rows.contains("Bardienst"));
    }

    @Test
    public void calendarSyncIsNotBoughtUntilPaid() throws Exception {
        NavigationActivity main = openProgram((NavigationActivity) logIn("main@example.nl"));
        // Without a purchase, tapping sync opens a dialog whose message says the sync has not been
        // bought.
        main.findViewById(R.id.image_sync_calendar).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("You have not bought the calendar sync"));
        ShadowDialog.getLatestDialog().dismiss();

        // a purchase that the store reports: the link of the user's calendar shows
        Purchase paid = new Purchase("{\"productId\":\"calendar_sync\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", "signature");
        CalendarPurchaseUtil.purchaseCalendarStep1(main, paid);
        // The flow ends in a dialog whose message ends with the path of the user's calendar link.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith("/calendar/pu-0001-main.ics"));
    }
}
