/*
 * Robolectric tests reach a match's presence tab or car pool tab by tapping a home-feed
 * notification. They then use the tab's buttons, its full list, the toolbar menu and dialogs,
 * checking the three counters on screen and what the backend stored. openFromHome opens the tab
 * and waits until its presence view is visible. openFullList and select move on to the full list
 * and its menu actions, and answer taps a button of the latest dialog. stored reads one attendee's
 * Presence or CarPresence object from the stored list. Each helper waits for the screen the
 * previous step led to, so steps run in order.
 */
package com.priverix.sportlinked.program;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The presence and car pool tabs of a match, their full lists and the car preferences. */
public class PresenceTest extends AppTestCase {

    /** Logs in and taps the home feed's notification whose text has rowText; the tab it opens. */
    private static <T extends Fragment> T openFromHome(String email, String rowText, Class<T> tab) {
        NavigationActivity main = (NavigationActivity) logIn(email);
        waitForText(main, rowText);
        RecyclerView list = main.findViewById(R.id.list);
        // Only rows currently laid out as children are scanned, and every child whose text
        // contains rowText is clicked, not just the first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(rowText))
                list.getChildAt(i).performClick();
        }
        // Requiring the tab child to be of the wanted class, and its presence view to be visible,
        // waits out an earlier tab or a view still loading before the panel is handed back.
        waitUntil(() -> current(main) instanceof MatchDetailsFragment && tab.isInstance(tabOf(main)) && tabOf(main).getView() != null
                && tabOf(main).getView().findViewById(R.id.presence).getVisibility() == View.VISIBLE);
        return tab.cast(tabOf(main));
    }

    /**
     * The fragment in the main content container; null while nothing is there.
     */
    private static Fragment current(NavigationActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static Fragment tabOf(NavigationActivity main) {
        // Requires a fragment in the content container; the tab is looked up in that fragment's
        // child manager under tab_content.
        return current(main).getChildFragmentManager().findFragmentById(R.id.tab_content);
    }

    /**
     * Same rule as a recursive text gather: visible TextViews add their text and a space, and a
     * hidden view drops its whole subtree. The result is built as a new string at each level and
     * returned instead of being appended to a shared builder.
     */
    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView)
            text.append(((TextView) view).getText()).append(' ');
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** Opens the panel's full list, loaded. */
    private static <T extends AbstractMatchPresenceListFragment> T openFullList(Fragment panel, Class<T> type) {
        NavigationActivity main = (NavigationActivity) panel.requireActivity();
        panel.getView().findViewById(R.id.full_list).performClick();
        // The cast to T runs only after isInstance has held, because && stops at the first false.
        // A non-null matchPresenceList marks the list as loaded.
        waitUntil(() -> type.isInstance(current(main)) && ((T) current(main)).matchPresenceList != null);
        return type.cast(current(main));
    }

    /** The toolbar's menu item, as the screen shows it. */
    private static MenuItem menuItem(NavigationActivity main, int id) {
        // Invalidating makes the activity rebuild the options menu, so a checked state read
        // afterwards reflects the fragment now shown.
        main.invalidateOptionsMenu();
        waitUntil(() -> true);
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void select(NavigationActivity main, int id) {
        // An item delivered to onMenuItemSelected with FEATURE_OPTIONS_PANEL is handled as if
        // picked from the options menu, which passes it on to the fragments'
        // onOptionsItemSelected.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(main, id));
        waitUntil(() -> true);
    }

    /** Taps the shown dialog's button. */
    private static void answer(int button) {
        // button is one of DialogInterface's BUTTON_ constants; the wait makes sure the dialog is
        // showing before its button is looked up.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        waitUntil(() -> true);
    }

    /** The three counters of a panel or list. */
    private static String counters(Fragment screen) {
        // Reads the three total views in order, joined by "/". On the presence tab "1/1/0" means
        // one present, one reserve and none absent; the car tab fills the same views with its own
        // figures.
        return ((TextView) screen.getView().findViewById(R.id.total_present)).getText() + "/"
                + ((TextView) screen.getView().findViewById(R.id.total_reserve)).getText() + "/"
                + ((TextView) screen.getView().findViewById(R.id.total_absent)).getText();
    }

    /** The stored presence list's attendee personId: its Presence or CarPresence. */
    private JsonObject stored(String list, String personId, String presence) {
        // Picks the first attendee whose PersonId matches. If none matches, findFirst().get()
        // throws NoSuchElementException, and the caller's wait or assertion fails. list is the
        // stored list's key as the backend uses it.
        return backend.presenceList(list).getAsJsonArray("TeamPersonAttendeeList").asList().stream()
                .map(e -> e.getAsJsonObject()).filter(a -> a.get("PersonId").getAsString().equals(personId))
                .findFirst().get().getAsJsonObject(presence);
    }

    @Test
    public void setsTheUsersPresence() throws Exception {
        MatchDetailsPresenceFragment panel = openFromHome("main@example.nl", "your presence: not known yet", MatchDetailsPresenceFragment.class);
        // Before the tap, one person is present and one is reserve.
        assertEquals("1/1/0", counters(panel));
        screenshot(panel.getActivity(), "presence");
        panel.getView().findViewById(R.id.present).performClick();
        // The user moves from unknown to present, so the present count goes from 1 to 2 and the
        // others stay the same.
        waitUntil(() -> counters(panel).equals("2/1/0"));
        assertEquals("PRESENT", stored("M-9102/T-1002", "BBKT12A", "Presence").get("Status").getAsString());
    }

    @Test
    public void aPresenceNotSavedCanBeSetAgain() throws Exception {
        MatchDetailsPresenceFragment panel = openFromHome("main@example.nl", "your presence: not known yet", MatchDetailsPresenceFragment.class);
        // the connection is lost: the panel keeps the stored presence and its buttons for another try
        backend.stop();
        panel.getView().findViewById(R.id.present).performClick();
        waitForText(panel.requireActivity(), panel.getString(R.string.error_network));
        assertTrue(panel.getView().findViewById(R.id.present).isEnabled());
        // The counters stay at the stored "1/1/0"; the failed tap was not counted.
        assertEquals("1/1/0", counters(panel));
    }

    @Test
    public void offersCarSeats() throws Exception {
        MatchDetailsCarsFragment panel = openFromHome("main@example.nl", "Joost Smit drives", MatchDetailsCarsFragment.class);
        NavigationActivity main = (NavigationActivity) panel.requireActivity();
        // drivers / seats / seats per driver, at most 100%
        assertEquals("2/1/50%", counters(panel));
        // Offering a car adds a driver. The seats stay at 1, so seats per driver drop from 1/2 =
        // 50% to 1/3 = 33%.
        panel.getView().findViewById(R.id.present).performClick();
        waitUntil(() -> counters(panel).equals("3/1/33%"));
        // The full list computes the same three figures as the panel.
        assertEquals("3/1/33%", counters(openFullList(panel, CarListFragment.class)));

        select(main, R.id.settings);
        // The preferences screen's root view is a ListView; its adapter being set marks it as
        // loaded.
        waitUntil(() -> current(main) instanceof CarPreferencesFragment && ((ListView) current(main).getView()).getAdapter() != null);
        ListView preferences = (ListView) current(main).getView();
        preferences.performItemClick(preferences.getAdapter().getView(0, null, preferences), 0, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> stored("M-9101/T-1001", "BBKT12A", "CarPresence").get("CarSeats").getAsInt() == 3);
        waitForText(main, "Seats I offer\n3");

        main.forceOnBackPressed();
        main.forceOnBackPressed();
        // Going back twice returns to the car tab. There are now 1 + 3 = 4 seats for 3 drivers,
        // which is 133% and is shown capped as 100%.
        waitUntil(() -> tabOf(main) instanceof MatchDetailsCarsFragment && tabOf(main).getView() != null
                && counters(tabOf(main)).equals("3/4/100%"));
    }

    @Test
    public void aTeamManagersLockIsSeenByAMember() throws Exception {
        MatchDetailsPresenceFragment panel = openFromHome("main@example.nl", "Kees de Boer: absent", MatchDetailsPresenceFragment.class);
        NavigationActivity main = (NavigationActivity) panel.requireActivity();
        PresenceListFragment list = openFullList(panel, PresenceListFragment.class);
        // The lock menu item is used only once the list knows the user is a team manager.
        waitUntil(() -> list.teamManager);
        select(main, R.id.lock);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForText(main, "The list is locked");
        // leaving asks to save the changes, and goes back once they are saved
        main.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The wait checks that the lock reached the backend, on another attendee's stored
        // presence.
        waitUntil(() -> stored("M-9101/T-1001", "BBKT33K", "Presence").get("Locked").getAsBoolean());
        waitUntil(() -> tabOf(main) instanceof MatchDetailsPresenceFragment && tabOf(main).getView() != null
                && tabOf(main).getView().findViewById(R.id.locked).getVisibility() == View.VISIBLE);
        // the team manager can still change a locked presence
        tabOf(main).getView().findViewById(R.id.absent).performClick();
        // The manager's own status is stored as ABSENT even though the list is locked.
        waitUntil(() -> stored("M-9101/T-1001", "BBKT12A", "Presence").get("Status").getAsString().equals("ABSENT"));

        // A second login in the same test, as a member of the team, sees the lock the manager set.
        MatchDetailsPresenceFragment memberPanel = openFromHome("member@example.nl", "your presence: absent", MatchDetailsPresenceFragment.class);
        assertEquals(View.VISIBLE, memberPanel.getView().findViewById(R.id.locked).getVisibility());
        memberPanel.getView().findViewById(R.id.present).performClick();
        waitForText(memberPanel.requireActivity(), "you can't change your presence");
        // The refused tap left the member's stored status unchanged.
        assertEquals("ABSENT", stored("M-9101/T-1001", "BBKT33K", "Presence").get("Status").getAsString());
    }

    @Test
    public void countsStaffOnlyWhenShown() throws Exception {
        MatchDetailsPresenceFragment panel = openFromHome("main@example.nl", "Kees de Boer: absent", MatchDetailsPresenceFragment.class);
        NavigationActivity main = (NavigationActivity) panel.requireActivity();
        // With staff counted: 3 present, 1 reserve, 1 absent.
        assertEquals("3/1/1", counters(panel));
        PresenceListFragment list = openFullList(panel, PresenceListFragment.class);
        // Staff are shown by default, so the first select switches them off.
        assertTrue(menuItem(main, R.id.show_staff).isChecked());
        select(main, R.id.show_staff);
        assertFalse(menuItem(main, R.id.show_staff).isChecked());
        // Hiding staff gives "2/0/1", so staff made up one present and one reserve.
        assertEquals("2/0/1", counters(list));
        main.forceOnBackPressed();
        // The panel shows the same staff-less counts after going back, so the setting carries over
        // to it.
        waitUntil(() -> tabOf(main) instanceof MatchDetailsPresenceFragment && tabOf(main).getView() != null
                && counters(tabOf(main)).equals("2/0/1"));
    }

    @Test
    public void aPanelLeftBeforeItsAnswerCameIsNotCalledBack() {
        MatchDetailsPresenceFragment panel = openFromHome("main@example.nl", "Kees de Boer: absent", MatchDetailsPresenceFragment.class);
        NavigationActivity main = (NavigationActivity) panel.requireActivity();
        openFullList(panel, PresenceListFragment.class);
        // back, the panel asks for its list again; the full list is opened again before the answer comes
        main.forceOnBackPressed();
        // tabOf returns the panel now shown, which asked for its list again on return; the full
        // list is opened from it before that answer arrives.
        openFullList(tabOf(main), PresenceListFragment.class);
        main.forceOnBackPressed();
        // The panel shown at the end must get its own loaded counters, "3/1/1", as at the start.
        waitUntil(() -> tabOf(main).getView() != null && counters(tabOf(main)).equals("3/1/1"));
        // the tab row marks the tab it kept
        assertTrue(((TextView) main.findViewById(R.id.tab_presence)).getTypeface().isBold());
    }
}
