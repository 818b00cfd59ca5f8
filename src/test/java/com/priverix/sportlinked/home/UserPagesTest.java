/*
 * Opens the user's pages from NavigationActivity's menu after logging in, then checks both the
 * screens and the backend's stored person data. shown reads the fragment in the content container,
 * listOf waits for its view and for the list to hold the given count, and latestDialog with
 * confirm drives the AlertDialogs for dates and remarks. The black-out tests change the
 * blackOutDays of person BBKT12A through the edit fragment, opened either from the menu or by
 * openStoredDay, which passes a perspective fetched from the user service and a day as arguments.
 */
package com.priverix.sportlinked.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.official.logic.OfficialBlackOutDay;
import com.priverix.sportlinked.officialportal.OfficialBlackOutEditFragment;
import com.priverix.sportlinked.person.PersonalDataFragment;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.util.ArgsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The user's own pages, opened from the main screen's menu. */
public class UserPagesTest extends AppTestCase {

    private static Fragment shown(NavigationActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * The view is awaited first, because the list is looked up in it; the count must match
     * exactly.
     */
    private static RecyclerView listOf(NavigationActivity main, int rows) {
        waitUntil(() -> shown(main) != null && shown(main).getView() != null);
        RecyclerView list = shown(main).getView().findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static void confirm(AlertDialog dialog) {
        // Waits until the dialog is gone, so the next step sees the fragment updated.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
    }

    private static AlertDialog latestDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the backend's current copy on each call, so values are fresh after a save.
     */
    private JsonArray blackOutDays() {
        return backend.person("BBKT12A").getAsJsonArray("blackOutDays");
    }

    @Test
    public void myTransfersListsEachPersonsTransfers() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        shadowOf(main).clickMenuItem(R.id.my_transfers);
        // Six rows, one per transfer, under three people.
        listOf(main, 6);
        String text = screenText(main);
        // Own transfers first, then the two others in this order.
        assertTrue(text, text.indexOf("Me") < text.indexOf("Sanne Jansen") && text.indexOf("Sanne Jansen") < text.indexOf("Tim Jansen"));
        assertTrue(text, text.contains("VV Oranje \u2192 SV Blauw"));

        shown(main).getView().findViewById(R.id.info_button).performClick();
        // The info button opens the support URL with an intent.
        assertEquals(main.getString(R.string.url_support_my_transfers), shadowOf(main).getNextStartedActivity().getDataString());
        main.onBackPressed();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void myChildrenOpensAChildsPersonalData() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        shadowOf(main).clickMenuItem(R.id.my_children);
        // Position 1 is Tim Jansen, as the name check below shows.
        RecyclerView list = listOf(main, 2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> shown(main) instanceof PersonalDataFragment);
        waitForText(main, "Tim Jansen");
        assertEquals("Tim Jansen", ((android.widget.TextView) shown(main).getView().findViewById(R.id.name)).getText().toString());
        main.onBackPressed();
        waitUntil(() -> !(shown(main) instanceof PersonalDataFragment));
    }

    @Test
    public void addsABlackOutPeriodForTheOnlyUnionOfficial() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        shadowOf(main).clickMenuItem(R.id.official_blackout);
        // one of the three perspectives is a union official: its edit screen opens at once
        waitUntil(() -> shown(main) instanceof OfficialBlackOutEditFragment);
        waitForText(main, "3 days");
        // A single back-stack entry: the edit screen came without a list to choose from.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

        shown(main).getView().findViewById(R.id.date_from).performClick();
        AlertDialog picker = latestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2027, 2, 14);
        confirm(picker);
        shown(main).getView().findViewById(R.id.date_to).performClick();
        picker = latestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2027, 2, 16);
        confirm(picker);
        shown(main).getView().findViewById(R.id.save).performClick();
        waitForText(main, main.getString(R.string.blackout_insert_success));

        JsonArray days = blackOutDays();
        // Two days: the one already stored plus the new one at index 1.
        assertEquals(2, days.size());
        assertTrue(days.get(1).getAsJsonObject().get("StartDateTime").getAsString().startsWith("2027-03-14T"));
        assertTrue(days.get(1).getAsJsonObject().get("EndDateTime").getAsString().startsWith("2027-03-16T"));
    }

    private OfficialBlackOutEditFragment openStoredDay(NavigationActivity main) throws Exception {
        // Fetches the user with a blocking call and takes the first Person perspective, the
        // argument the edit screen needs.
        UserChildPerspective me = UserChildPerspective.getUserChildPerspectives(
                com.priverix.sportlinked.networking.HttpApiCallerFactory.entity(main, true)
                        .create(com.priverix.sportlinked.user.service.UserService.class).getUser().blockingGet(),
                com.priverix.sportlinked.user.datamodel.UserEntity.AccountType.Person).blockingFirst();
        OfficialBlackOutDay day = new OfficialBlackOutDay("2027-01-10T09:00:00", "2027-01-12T18:00:00");
        day.info = "Holiday";
        day.unionInfo = "Approved by union";
        OfficialBlackOutEditFragment edit = new OfficialBlackOutEditFragment();
        // Both objects go into one Bundle, so the fragment gets the perspective and the day to
        // edit.
        android.os.Bundle args = ArgsUtil.asBundle(me, UserChildPerspective.class);
        args.putAll(ArgsUtil.asBundle(day, OfficialBlackOutDay.class));
        edit.setArguments(args);
        main.openFragment(edit);
        waitUntil(() -> edit.getView() != null);
        // The union info appears only once the day's fields are bound.
        waitForText(main, "Approved by union");
        return edit;
    }

    @Test
    public void changesAStoredPeriodByRemovingThenInsertingIt() throws Exception {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        OfficialBlackOutEditFragment edit = openStoredDay(main);
        edit.getView().findViewById(R.id.remarks).performClick();
        AlertDialog remarks = latestDialog();
        ((EditText) remarks.findViewById(R.id.text)).setText("Holiday abroad");
        confirm(remarks);
        edit.getView().findViewById(R.id.save).performClick();
        waitForText(main, main.getString(R.string.blackout_edit_success));
        // After saving, the edit fragment is removed.
        assertFalse(edit.isAdded());

        List<JsonObject> requests = new ArrayList<>(backend.requests());
        // Reads are dropped so the last two writes show the order: DELETE of the old period, then
        // POST of the new.
        requests.removeIf(request -> request.get("method").getAsString().equals("GET"));
        assertEquals("DELETE", requests.get(requests.size() - 2).get("method").getAsString());
        assertEquals("POST", requests.get(requests.size() - 1).get("method").getAsString());
        JsonArray days = blackOutDays();
        // Still one day, now carrying the changed remarks.
        assertEquals(1, days.size());
        assertEquals("Holiday abroad", days.get(0).getAsJsonObject().get("Info").getAsString());
    }

    @Test
    public void deletesAStoredPeriod() throws Exception {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        openStoredDay(main);
        shadowOf(main).clickMenuItem(R.id.delete);
        waitForText(main, main.getString(R.string.blackout_remove_success));
        // The person starts with one stored day, as the add test finds two after adding one.
        assertEquals(0, blackOutDays().size());
    }

    @Test
    public void listsSeveralUnionOfficialsToChooseFrom() {
        NavigationActivity main = (NavigationActivity) logIn("officials@example.nl");
        shadowOf(main).clickMenuItem(R.id.official_blackout);
        RecyclerView list = listOf(main, 2);
        String text = screenText(main);
        assertTrue(text, text.indexOf("Kees Bakker") < text.indexOf("Lisa Bakker"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> shown(main) instanceof OfficialBlackOutEditFragment);
        // Position 1 is Lisa Bakker, the second official, whose person id the edit screen
        // receives.
        assertEquals("BBKT22H", ((OfficialBlackOutEditFragment) shown(main)).perspective.getPersonId());
    }

    @Test
    public void officialInfoShowsCompetitionDataAndChangesAConsent() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        shadowOf(main).clickMenuItem(R.id.official_info);
        // Three rows of official data.
        listOf(main, 3);
        String text = screenText(main);
        assertTrue(text, text.contains(main.getString(R.string.union_official_yes)) && text.contains("S-10234"));

        Spinner consent = shown(main).getView().findViewById(R.id.consent_value);
        assertNotNull(consent);
        JsonObject stored = backend.person("BBKT12A").getAsJsonArray("consents").get(0).getAsJsonObject();
        // other is the value not stored now: PossibleValues index 1 when Yes is stored, otherwise
        // index 0.
        String other = stored.getAsJsonArray("PossibleValues").get(stored.get("Value").getAsString().equals("Yes") ? 1 : 0)
                .getAsJsonObject().get("Value").getAsString();
        // The spinner lists Yes first, so stored Yes gives other at index 1 and selects position
        // 1.
        consent.setSelection(other.equals("Yes") ? 0 : 1);
        // The spinner saves on selection; the test waits until the backend holds other.
        waitUntil(() -> other.equals(backend.person("BBKT12A").getAsJsonArray("consents")
                .get(0).getAsJsonObject().get("Value").getAsString()));
    }
}
