package com.priverix.sportlinked.matchform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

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

    /** The match form of the match, opened on the main screen; its score tab once loaded. */
    private static MatchEventsFragment openForm(NavigationActivity main, String publicMatchId) {
        ProgramItemMatch item = new ProgramItemMatch();
        item.match = new Match();
        item.match.publicMatchId = publicMatchId;
        MatchEventsFragment form = new MatchEventsFragment();
        form.setArguments(ArgsUtil.asBundle(item, ProgramItemMatch.class));
        main.openFragment(form);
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
        type(main, R.id.home_score_extra_time_edit, "-1");
        type(main, R.id.away_score_penalties_edit, "4");
        type(main, R.id.away_score_penalties_edit, "");
        assertNull(input.homeScoreExtraTime);
        assertNull(input.awayPenaltyShots);

        // an emptied regular score shows empty, and 0 once the field is left
        type(main, R.id.home_score_edit, "3");
        type(main, R.id.home_score_edit, "");
        assertNull(input.homeScore);
        assertEquals("", shown(main, R.id.home_score_edit));
        EditText home = main.findViewById(R.id.home_score_edit);
        home.getOnFocusChangeListener().onFocusChange(home, false);
        assertEquals(Integer.valueOf(0), input.homeScore);
    }

    @Test
    public void withMandatoryGoalTakersTheRegularScoreComesFromTheGoalsAndOwnGoals() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        MatchFormMatchEventsForm.InputForm input = openForm(main, "M-8103").matchFormMatchEventsForm.inputForm;
        waitUntil(() -> shown(main, R.id.home_score_edit).equals("3"));
        assertEquals("0", shown(main, R.id.away_score_edit));
        type(main, R.id.home_score_edit, "5");
        assertEquals("3", shown(main, R.id.home_score_edit));
        assertEquals(Integer.valueOf(3), input.homeScore);
    }
}
