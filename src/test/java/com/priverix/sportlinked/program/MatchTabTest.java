/*
 * Robolectric UI tests open a match's details from the program list and check the officials,
 * location, info and kit sections through the joined screen text. They also check that the
 * location and official rows lead to the facility and person screens, and that the signed-in
 * official can cancel his function. openMatch opens the program screen when needed and finds the
 * match row through row. row scrolls each adapter position into view and gathers its visible text
 * with collect. The cancel check also reads the match that the test's backend stored, by its match
 * id.
 */
package com.priverix.sportlinked.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.facility.FacilityFragment;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.person.PersonFragment;
import com.priverix.sportlinked.user.UserProgramResultsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The match tab of the match details: officials, location, info and kits of the match. */
public class MatchTabTest extends AppTestCase {

    /** Opens the program and taps the row of the match whose text has all the given parts. */
    private static void openMatch(NavigationActivity main, String... parts) {
        // The menu item is clicked only when the content container does not already hold the
        // program results, so a call made after going back to that list reuses it.
        if (!(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserProgramResultsFragment))
            shadowOf(main).clickMenuItem(R.id.program);
        // row returns null until the list exists, has an adapter and holds a matching item, so
        // this polls until the program has loaded.
        waitUntil(() -> row(main, R.id.list, parts) != null);
        row(main, R.id.list, parts).performClick();
        // The details count as loaded only once both lists exist and the info adapter has more
        // than one item, so assertions never run against an info list that is still filling.
        waitUntil(() -> main.findViewById(R.id.list_officials) != null && main.findViewById(R.id.list_info) != null
                && ((RecyclerView) main.findViewById(R.id.list_info)).getAdapter().getItemCount() > 1);
    }

    /** The row of a list whose text has all parts, scrolled into view; null if none. */
    private static View row(NavigationActivity main, int list, String... parts) {
        // A missing list or a missing adapter gives null, which callers polling through waitUntil
        // read as "not ready yet".
        RecyclerView recycler = main.findViewById(list);
        if (recycler == null || recycler.getAdapter() == null)
            return null;
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition only returns holders that are laid out, so each
            // position is scrolled to and the main looper idled first; a position that still has
            // no holder is skipped.
            recycler.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (holder == null)
                continue;
            StringBuilder text = new StringBuilder();
            collect(holder.itemView, text);
            boolean all = true;
            // all stays true only if every part occurs somewhere in the row's joined text; with no
            // parts, the first laid-out row matches.
            for (String part : parts)
                all &= text.indexOf(part) >= 0;
            // The first matching row wins, so callers pass parts that single out one row, such as
            // both team names plus the kick-off time.
            if (all)
                return holder.itemView;
        }
        return null;
    }

    /**
     * Appends the text of each visible TextView under view, each followed by a space, in child
     * order. A view that is not VISIBLE is skipped together with its whole subtree, so a hidden
     * Cancel label never makes a row match.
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

    @Test
    public void showsOfficialsLocationInfoAndKitsOfOneMatchAndAnother() throws Exception {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        openMatch(main, "VV Oranje 1", "SV Blauw 1", "14:30");
        waitForText(main, "Sportpark De Weide");
        // The expected strings put \n between fields, so they rely on screenText giving each
        // view's text its own line.
        String text = screenText(main);
        // the officials (the unfilled function left out, the assessor with the official he visits)
        assertTrue(text, text.contains("P.\nJansen\nreferee") && text.contains("K.\nBakker\nassistant referee")
                && text.contains("assessor: P. Jansen") && !text.contains("assistant referee\nassistant"));
        // the location sections
        assertTrue(text, text.contains("Sportpark De Weide\nWeideweg 12\n8011 AB Zwolle") && text.contains("Veld 1\nNatural grass")
                && text.contains("Home: 3\nAway: 4\nOfficials: 7") && text.contains("Club information"));
        // the info, the external-info row after the first category, and both clubs' kits
        assertTrue(text, text.contains("Competition\n2nd class C") && text.indexOf("Rules of the competition") < text.indexOf("RULES"));
        assertTrue(text, text.contains("HOME KITS\nVV Oranje\nShirt orange, shorts black, stockings orange")
                && text.contains("AWAY KITS\nSV Blauw\nShirt blue, shorts white, stockings blue"));
        // The screenshot is taken only after all section assertions have passed, so it shows the
        // fully loaded tab.
        screenshot(main, "match-tab");

        // the location row opens the facility, an official the person
        main.findViewById(R.id.include_location_container).performClick();
        // Waiting on the fragment class in the content container confirms that the tap navigated,
        // before its text is read.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FacilityFragment);
        assertTrue(screenText(main).contains("Sportpark De Weide\nWeideweg 12\n8011 AB Zwolle\nLocation: Weideweg 12, Zwolle"));
        // Back returns to the match details, where the officials list has to be found again before
        // an official can be tapped.
        main.forceOnBackPressed();
        waitUntil(() -> row(main, R.id.list_officials, "Bakker") != null);
        row(main, R.id.list_officials, "Bakker").performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PersonFragment);
        waitForText(main, "Kees Bakker");

        // another match shows its own details
        main.forceOnBackPressed();
        // The first back leaves the person screen and the second leaves the match details.
        // openMatch then finds the program results already shown and does not click the menu.
        main.forceOnBackPressed();
        openMatch(main, "17:00", "VV Rood 35+1");
        waitForText(main, "Sportpark De Rode Molen");
        text = screenText(main);
        // Checking that the first match's competition is absent shows the tab shows the second
        // match's own details.
        assertTrue(text, text.contains("Veld 3\nArtificial grass") && text.contains("35+ 1st class") && !text.contains("2nd class C"));
        assertTrue(text, text.contains("HOME KITS\nVV Rood\nShirt red") && text.contains("AWAY KITS\nVV Oranje"));
    }

    /** Only the signed-in official may cancel his own function; the reason he picks is stored and the function is open again. */
    @Test
    public void theSignedInOfficialCancelsHisFunctionWithAReason() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        openMatch(main, "17:00", "VV Rood 35+1");
        waitForText(main, "Bakker");
        // Cancel appears nowhere on this match, so the signed-in user holds no function in it.
        assertFalse(screenText(main).contains("Cancel"));
        main.forceOnBackPressed();

        openMatch(main, "VV Oranje 1", "SV Blauw 1", "14:30");
        waitForText(main, "Sportpark De Weide");
        String text = screenText(main);
        // indexOf equal to lastIndexOf means Cancel occurs at most once; the next assertion shows
        // that this one occurrence sits in the signed-in official's row.
        assertEquals(text, text.indexOf("Cancel"), text.lastIndexOf("Cancel"));
        assertTrue(text, row(main, R.id.list_officials, "Jansen", "Cancel") != null && row(main, R.id.list_officials, "Bakker", "Cancel") == null);
        // Only the cancel view inside that row is clicked, which opens the dialog that lists the
        // reasons.
        row(main, R.id.list_officials, "Jansen").findViewById(R.id.cancel).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Work", dialog.getListView().getAdapter().getItem(1).toString());
        // Position 1 was just checked to be "Work", and the stored reason below is expected as
        // "WORK".
        dialog.getListView().performItemClick(null, 1, 1);

        // The wait covers both the backend storing OfficialStatuses and the official's row leaving
        // the screen, so the following reads see the state after the cancel.
        waitUntil(() -> backend.match("M-9101").has("OfficialStatuses") && !screenText(main).contains("Jansen"));
        JsonObject status = backend.match("M-9101").getAsJsonArray("OfficialStatuses").get(0).getAsJsonObject();
        assertEquals("OF-1", status.get("OfficialId").getAsString());
        assertEquals("WORK", status.get("CancelReason").getAsString());
        assertEquals("1", status.get("RoleId").getAsString());
        // The other official stays listed; only the cancelled function is opened again.
        assertTrue(screenText(main).contains("K.\nBakker"));
    }
}
