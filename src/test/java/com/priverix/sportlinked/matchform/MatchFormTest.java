/*
 * Tests the match form's score tab, opened either through the program and the toolbar menu or
 * directly by handing a MatchEventsFragment a program item built in code. Each test types into the
 * score fields and then checks the fragment's input form, which the fields update as their text
 * changes. Further cases check how empty and -1 values are stored and how the regular score is
 * held to the goals when goal takers are mandatory.
 */
package com.priverix.sportlinked.matchform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.match.logic.Match;
import com.priverix.sportlinked.matchform.logic.MatchFormMatchEventsForm;
import com.priverix.sportlinked.program.logic.ProgramItemMatch;
import com.priverix.sportlinked.util.ArgsUtil;

import org.junit.Test;

/** The match form's score tab. */
public class MatchFormTest extends AppTestCase {

    /** The program row whose title is the text, bound as the list would bind it; null if none. */
    private static View row(NavigationActivity main, String title) {
        // The list may not exist yet while waitUntil polls, so a missing list or adapter yields
        // null instead of failing.
        RecyclerView list = main.findViewById(R.id.list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list == null ? null : (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Creates and binds a fresh holder for each position instead of reading attached
            // views, so rows off screen are found too; the unchecked adapter cast lets those
            // holders be passed back to it.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(R.id.program_item_title);
            if (text != null && text.getText().toString().equals(title))
                return holder.itemView;
        }
        return null;
    }

    @Test
    public void aTeamManagerTypesTheScoresOfTheMatchInTheMatchFormsScoreTab() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        shadowOf(main).clickMenuItem(R.id.program);
        waitUntil(() -> row(main, "VV Oranje 1 - SV Blauw 1") != null);
        row(main, "VV Oranje 1 - SV Blauw 1").performClick();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The match screen is ready once its details menu item is visible; only then is the match
        // form item clicked.
        waitUntil(() -> toolbar.getMenu().findItem(R.id.details_menu) != null && toolbar.getMenu().findItem(R.id.details_menu).isVisible());
        shadowOf(main).clickMenuItem(R.id.match_form);
        waitUntil(() -> main.findViewById(R.id.home_score_edit) != null);
        // The score fields are found before this click, but the typing is done on the score tab.
        main.findViewById(R.id.tab_score).performClick();

        type(main, R.id.home_score_edit, "2");
        type(main, R.id.away_score_edit, "2");
        type(main, R.id.home_score_extra_time_edit, "1");
        type(main, R.id.away_score_extra_time_edit, "0");
        type(main, R.id.home_score_penalties_edit, "5");
        type(main, R.id.away_score_penalties_edit, "4");
        // The input form already holds all six typed values, which shows that each field writes to
        // it as its text changes.
        MatchFormMatchEventsForm.InputForm input = ((MatchEventsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).matchFormMatchEventsForm.inputForm;
        assertEquals("2 2 1 0 5 4", input.homeScore + " " + input.awayScore + " " + input.homeScoreExtraTime + " "
                + input.awayScoreExtraTime + " " + input.homePenaltyShots + " " + input.awayPenaltyShots);
        assertTrue(screenText(main).contains("VV Oranje 1\nSV Blauw 1"));
    }

    /** The match form of the match, opened on the main screen; its score tab once loaded. */
    private static MatchEventsFragment openForm(NavigationActivity main, String publicMatchId) {
        // Only the public match id is set; the form is expected to load the rest of the match by
        // that id.
        ProgramItemMatch item = new ProgramItemMatch();
        item.match = new Match();
        item.match.publicMatchId = publicMatchId;
        MatchEventsFragment form = new MatchEventsFragment();
        form.setArguments(ArgsUtil.asBundle(item, ProgramItemMatch.class));
        main.openFragment(form);
        // The home score field appearing is the sign that the form's views exist.
        waitUntil(() -> main.findViewById(R.id.home_score_edit) != null);
        return form;
    }

    private static void type(NavigationActivity main, int field, String text) {
        ((EditText) main.findViewById(field)).setText(text);
    }

    private static String shown(NavigationActivity main, int field) {
        return ((EditText) main.findViewById(field)).getText().toString();
    }

    @Test
    public void extraTimeAndPenaltiesStoreEmptyAndMinusOneAsNullTheRegularScoreZero() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        MatchFormMatchEventsForm.InputForm input = openForm(main, "M-9101").matchFormMatchEventsForm.inputForm;
        type(main, R.id.home_score_extra_time_edit, "2");
        // Typing -1 after 2 sets the extra time score back to null, and emptying the penalties
        // field after 4 does the same, so both end null.
        type(main, R.id.home_score_extra_time_edit, "-1");
        type(main, R.id.away_score_penalties_edit, "4");
        type(main, R.id.away_score_penalties_edit, "");
        assertNull(input.homeScoreExtraTime);
        assertNull(input.awayPenaltyShots);

        // an emptied regular score shows empty, and 0 once the field is left
        type(main, R.id.home_score_edit, "3");
        // An emptied regular score is null and shows empty while the field still has focus.
        type(main, R.id.home_score_edit, "");
        assertNull(input.homeScore);
        assertEquals("", shown(main, R.id.home_score_edit));
        EditText home = main.findViewById(R.id.home_score_edit);
        // Calls the focus listener directly with hasFocus false to act as leaving the field; the
        // regular score then becomes 0.
        home.getOnFocusChangeListener().onFocusChange(home, false);
        assertEquals(Integer.valueOf(0), input.homeScore);
    }

    @Test
    public void withMandatoryGoalTakersTheRegularScoreComesFromTheGoalsAndOwnGoals() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        MatchFormMatchEventsForm.InputForm input = openForm(main, "M-8103").matchFormMatchEventsForm.inputForm;
        // For this match the home score is filled in as 3 and away as 0 once the form has loaded.
        waitUntil(() -> shown(main, R.id.home_score_edit).equals("3"));
        assertEquals("0", shown(main, R.id.away_score_edit));
        // Typing 5 is undone: the field shows 3 again and the input keeps 3, since the regular
        // score here comes from the goals and own goals.
        type(main, R.id.home_score_edit, "5");
        assertEquals("3", shown(main, R.id.home_score_edit));
        assertEquals(Integer.valueOf(3), input.homeScore);
    }
}
