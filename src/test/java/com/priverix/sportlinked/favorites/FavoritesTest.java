/*
 * Exercises the logged-in user's favorites screen in NavigationActivity, reading its list by
 * binding every adapter row into fresh holders (rows) and acting on it through real, scrolled
 * holders (tap). Each test starts with openFavorites, then filters, searches, reorders or opens
 * pages, and checks both the screen text and the favorites the backend stores for the same
 * account. collect turns a row's views into text, each visible TextView followed by one space, and
 * rows ends each row with a newline, so every expected string depends on that format. Adapter
 * positions are 0 for the header with the filter, 1 to 5 for the favorites and 6 for the Add row.
 */
package com.priverix.sportlinked.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.ClubFragment;
import com.priverix.sportlinked.club.tournament.ClubTournamentFragment;
import com.priverix.sportlinked.facility.FacilityFragment;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.person.PersonFragment;
import com.priverix.sportlinked.person.PersonProgramFragment;
import com.priverix.sportlinked.pool.PoolFragment;
import com.priverix.sportlinked.team.TeamFragment;
import com.priverix.sportlinked.util.ui.recycleviewsorting.ReorderItemTouchHelperAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The favorites: their list and filter, the search that adds one, the reorder, and the pages their rows open. */
public class FavoritesTest extends AppTestCase {

    /**
     * Waits for both the fragment and a loaded row, as the fragment is shown before its data
     * arrives; returns the same activity so calls can nest.
     */
    private static NavigationActivity openFavorites(NavigationActivity main) {
        shadowOf(main).clickMenuItem(R.id.my_favorites);
        waitUntil(() -> content(main) instanceof FavoritesFragment && rows(main).contains("Pupillentoernooi"));
        return main;
    }

    private static Fragment content(NavigationActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The text of each row of the screen's list, bound one by one (the screen shows only some), one row a line. */
    private static String rows(NavigationActivity main) {
        RecyclerView list = main.findViewById(R.id.list);
        // An empty string while list or adapter is missing lets waitUntil predicates poll before
        // the screen exists.
        if (list == null || list.getAdapter() == null)
            return "";
        // Raw cast so any holder type can be created and bound.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per position, bound without attaching to the list, also gives rows that
            // are off screen; row 0 holds only the filter Spinner, whose text is skipped, so
            // results begin with a bare newline.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            collect(holder.itemView, text);
            text.append("\n");
        }
        return text.toString();
    }

    /**
     * A view that is not VISIBLE is skipped with all its children; EditText text is left out, and
     * Spinner children are not walked so the chosen filter entry never enters the text.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && !(view instanceof EditText))
            text.append(((TextView) view).getText()).append(' ');
        if (view instanceof ViewGroup && !(view instanceof Spinner))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }

    /** Taps the row of the list that starts with the text. */
    private static void tap(NavigationActivity main, String start) {
        // Unlike rows, uses the list's own holders: scroll to each position and idle the main
        // looper so the holder is laid out, then click it through the list's listeners.
        RecyclerView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            StringBuilder text = new StringBuilder();
            if (holder != null)
                collect(holder.itemView, text);
            // Prefix match: "VV Oranje  " with two spaces is the club row, whose second text is
            // empty, and not the team row "VV Oranje 1 VV Oranje ".
            if (text.toString().startsWith(start)) {
                holder.itemView.performClick();
                return;
            }
        }
        // Reached only when no row's text starts with the given text.
        throw new AssertionError("no row " + start);
    }

    /** The parts are in the text in this order. */
    private static void assertOrder(String text, String... parts) {
        // Each part must occur after the first occurrence of the one before; a missing later part
        // has index -1 and fails; with fewer than two parts nothing is checked.
        for (int i = 1; i < parts.length; i++)
            assertTrue(text, text.indexOf(parts[i - 1]) >= 0 && text.indexOf(parts[i - 1]) < text.indexOf(parts[i]));
    }

    private static void open(NavigationActivity main, String row, Class<? extends Fragment> page, String text) {
        tap(main, row);
        waitUntil(() -> page.isInstance(content(main)));
        waitForText(main, text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one; its performClick
     * result is returned, so a view that handles no click counts as not found and the search goes
     * on.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (clickText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    private static void back(NavigationActivity main) {
        main.forceOnBackPressed();
        // Waits until the favorites have reloaded, so the next tap sees the full list.
        waitUntil(() -> content(main) instanceof FavoritesFragment && rows(main).contains("Pupillentoernooi"));
    }

    @Test
    public void listsFavoritesOfEachTypeInTheirOrderAndTheFilterNarrowsThem() throws Exception {
        NavigationActivity main = openFavorites((NavigationActivity) logIn("main@example.nl"));
        // The expected text spells out each row: team with its club, person, club, facility with
        // address, tournament with club and date, then Add.
        assertOrder(rows(main), "\nVV Oranje 1 VV Oranje \nKees Bakker ", "\nVV Oranje  \nSportpark De Weide Weideweg 12, Zwolle \n"
                + "Pupillentoernooi VV Oranje, 22 May 2027 \nAdd \n");
        screenshot(main, "favorites");

        // all, then teams, persons, clubs and facilities; club tournaments are not offered in this app
        Spinner filter = ((RecyclerView) main.findViewById(R.id.list)).findViewById(R.id.favorites);
        // Five entries: all plus four types; the checks below show index 3 is clubs and 2 persons.
        assertEquals(5, filter.getAdapter().getCount());
        filter.setSelection(3);
        waitUntil(() -> !rows(main).contains("Kees"));
        // With clubs only: the header's bare newline, the one club row and the Add row.
        assertEquals("\nVV Oranje  \nAdd \n", rows(main));
        filter.setSelection(2);
        waitUntil(() -> !rows(main).contains("VV Oranje"));
        assertTrue(rows(main).startsWith("\nKees Bakker ") && !rows(main).contains("Sportpark"));
    }

    @Test
    public void aClubFoundBySearchIsAddedToTheFavorites() {
        NavigationActivity main = openFavorites((NavigationActivity) logIn("main@example.nl"));
        ((Spinner) main.findViewById(R.id.favorites)).setSelection(3);
        waitUntil(() -> !rows(main).contains("Kees"));
        shadowOf(main).clickMenuItem(1);
        waitUntil(() -> content(main) instanceof FavoritesSearchFragment);
        EditText search = main.findViewById(R.id.search);
        search.setText("blauw");
        // Submits the query as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // only clubs are searched for, as the filter says
        waitUntil(() -> rows(main).contains("SV Blauw"));
        // The search list has no header row, so no leading newline.
        assertEquals("SV Blauw  \n", rows(main));

        tap(main, "SV Blauw");
        waitUntil(() -> content(main) instanceof FavoritesFragment && rows(main).contains("SV Blauw"));
        assertEquals("\nVV Oranje  \nSV Blauw  \nAdd \n", rows(main));
        // The new club is index 1 of ClubList, after VV Oranje; the five favorites already there
        // take positions 1 to 5, and it gets SortOrder 6.
        JsonObject club = backend.favorites("main@example.nl").getAsJsonArray("ClubList").get(1).getAsJsonObject();
        assertEquals("BBDD12X", club.get("ClubId").getAsString());
        assertEquals(6, club.get("SortOrder").getAsInt());
    }

    @Test
    public void aReorderIsSavedAndSurvivesAReloadAndAnUnsavedOneIsDiscardedOnlyWhenConfirmed() {
        NavigationActivity main = openFavorites((NavigationActivity) logIn("main@example.nl"));
        // onItemMove returns false for a move onto position 6, the Add row.
        ReorderItemTouchHelperAdapter adapter = (ReorderItemTouchHelperAdapter) ((RecyclerView) main.findViewById(R.id.list)).getAdapter();
        // no move past the last favorite (onto the add row)
        assertFalse(adapter.onItemMove(5, 6));
        // the person dragged above the team: the save bar comes up
        assertTrue(adapter.onItemMove(2, 1));
        // The end of the drag is reported separately; the save bar is awaited only after it.
        adapter.itemReorderEnded();
        waitUntil(() -> main.findViewById(R.id.save_container).getVisibility() == View.VISIBLE);
        // (?s) lets .* span lines; the first row after the header is the person, the next starts
        // with the team.
        assertTrue(rows(main).matches("(?s)\nKees Bakker [^\n]*\nVV Oranje 1 .*"));

        // a refresh asks first; cancel keeps the unsaved order
        ((FavoritesFragment) content(main)).refresh(true);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling the refresh leaves the unsaved order on screen.
        assertTrue(rows(main).matches("(?s)\nKees Bakker [^\n]*\nVV Oranje 1 .*"));

        main.findViewById(R.id.save).performClick();
        // Saved as SortOrder 1 for the person and 2 for the team, the moved order.
        waitUntil(() -> backend.favorites("main@example.nl").getAsJsonArray("PersonList").get(0).getAsJsonObject().get("SortOrder").getAsInt() == 1);
        assertEquals(2, backend.favorites("main@example.nl").getAsJsonArray("TeamList").get(0).getAsJsonObject().get("SortOrder").getAsInt());
        // Leaving and reopening reloads from the backend, which proves the order was stored.
        main.forceOnBackPressed();
        openFavorites(main);
        assertTrue(rows(main).matches("(?s)\nKees Bakker [^\n]*\nVV Oranje 1 .*"));

        // another move, discarded on confirming the refresh: the saved order comes back
        adapter = (ReorderItemTouchHelperAdapter) ((RecyclerView) main.findViewById(R.id.list)).getAdapter();
        // Moves the team back to position 1, unsaved this time.
        adapter.onItemMove(1, 2);
        adapter.itemReorderEnded();
        assertTrue(rows(main).startsWith("\nVV Oranje 1 VV Oranje \nKees Bakker "));
        ((FavoritesFragment) content(main)).refresh(true);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the refresh drops the change and reloads the saved order.
        waitUntil(() -> rows(main).matches("(?s)\nKees Bakker [^\n]*\nVV Oranje 1 .*"));
    }

    @Test
    public void eachRowOpensItsPage() throws Exception {
        NavigationActivity main = openFavorites((NavigationActivity) logIn("main@example.nl"));
        // the club: contact, location and sports
        open(main, "VV Oranje  ", ClubFragment.class, "info@vvoranje.example");
        String text = screenText(main);
        assertTrue(text, text.contains("VV ORANJE\ninfo@vvoranje.example\nhttps://vvoranje.example\n038-4201234\nFounded\n1 May 1923"));
        screenshot(main, "club");
        // Each tab replaces the page text, so each is awaited before the next.
        main.findViewById(R.id.tab_location).performClick();
        waitForText(main, "Sportpark De Weide\nWeideweg 12\n8011 AB Zwolle\n038-4201234\nNavigate");
        main.findViewById(R.id.tab_sports).performClick();
        waitForText(main, "Football\nFutsal");
        back(main);

        // the team, its club and pools; a pool opens its page
        open(main, "VV Oranje 1", TeamFragment.class, "Beker poule 12");
        assertTrue(screenText(main).contains("VV Oranje 1\nVV Oranje\nPOOLS\nZaterdag 2e klasse B\nBeker poule 12"));
        // Clicks the pool name anywhere in the window, found by exact text.
        clickText(main.getWindow().getDecorView(), "Beker poule 12");
        waitUntil(() -> content(main) instanceof PoolFragment);
        waitForText(main, "Beker poule 12");
        // First back leaves the pool page for the team page, then back returns to the favorites.
        main.forceOnBackPressed();
        back(main);

        // the person's program; the facility; the tournament
        open(main, "Kees Bakker", PersonFragment.class, "VV Rood 35+1");
        back(main);
        open(main, "Sportpark De Weide", FacilityFragment.class, "Sportpark De Weide\nWeideweg 12\n8011 AB Zwolle");
        back(main);
        open(main, "Pupillentoernooi", ClubTournamentFragment.class, "Pupillentoernooi\nVV Oranje\nSportpark De Weide\nSaturday 22 May 2027");
    }

    /** Results per day first (newest day last), then the program per day; the list starts at the first program day. */
    @Test
    public void thePersonProgramShowsResultsThenProgramByDay() {
        NavigationActivity main = openFavorites((NavigationActivity) logIn("main@example.nl"));
        open(main, "Kees Bakker", PersonFragment.class, "VV Rood 35+1");
        // rows here reads the person page's own list.
        String rows = rows(main);
        assertOrder(rows, "SATURDAY 21 NOVEMBER", "VV Rood 1 0 - 3 VV Oranje 1", "SATURDAY 5 DECEMBER", "SV Blauw 1 1 - 1 VV Rood 1",
                "Saturday 19 December", "VV Oranje 1 - SV Blauw 1", "Saturday 16 January", "VV Rood 35+1 - VV Oranje 35+1");
        PersonProgramFragment program = (PersonProgramFragment) content(main).getChildFragmentManager().findFragmentById(R.id.tab_content);
        // Each row ends with a newline, so the split index equals the adapter position: two day
        // headers and two results take 0 to 3, and the first program day is at 4.
        assertEquals(4, program.getScrollToRecyclerViewPosition());
        assertTrue(rows.split("\n")[4], rows.split("\n")[4].startsWith("Saturday 19 December"));
    }
}
