/*
 * Builds match results from JSON through Gson and checks how they turn scores and statuses into
 * display strings and flags, then checks how a list of match events is reduced to a compact list.
 * The result helper fills in a status and two score objects and lets extra fields be appended, so
 * each case varies only what it tests. Robolectric supplies an Activity as the context that the
 * string getters taking one need.
 */
package com.priverix.sportlinked.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.priverix.sportlinked.match.logic.MatchEvent;
import com.priverix.sportlinked.match.logic.MatchEvents;
import com.priverix.sportlinked.match.logic.MatchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The score and status strings of a match result, and the compact list of its events. */
@RunWith(RobolectricTestRunner.class)
public class MatchResultTest {

    /**
     * Assembles the JSON text by concatenation; a non-empty more must start with a comma because
     * it is appended right after the away score, as in the discipline case below.
     */
    private static MatchResult result(String status, String home, String away, String more) {
        return new Gson().fromJson("{\"Status\":\"" + status + "\",\"StatusDescription\":\"Gespeeld\",\"HomeResult\":" + home
                + ",\"AwayResult\":" + away + more + "}", MatchResult.class);
    }

    /**
     * A null Integer concatenates as the word null, which is JSON null, so an absent extension or
     * penalty score becomes a null field rather than a missing one.
     */
    private static String score(Integer score, Integer extension, Integer penalty) {
        return "{\"Score\":" + score + ",\"ExtensionScore\":" + extension + ",\"PenaltyScore\":" + penalty + "}";
    }

    @Test
    public void scoreAndStatusStrings() {
        // Only the getters that take a context use this activity; the score getters and the flags
        // are called without one.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // after extension: the extension's score, the regular score beside it
        MatchResult extension = result("FINAL", score(1, 2, null), score(1, 1, null), "");
        // Home has regular 1 and extension 2, away has regular 1 and extension 1, so the main
        // score is expected to show the extension values 2 - 1 and the extension string the
        // regular 1 - 1.
        assertEquals("2 - 1", extension.getHomeTeamScoreString() + " - " + extension.getAwayTeamScoreString());
        assertTrue(extension.shouldShowExtension());
        assertEquals("(ext. 1 - 1)", extension.getExtensionString(activity));
        // penalties take the extension's place
        MatchResult penalties = result("FINAL", score(1, 1, 4), score(1, 1, 3), "");
        assertTrue(penalties.shouldShowPenalties());
        assertFalse(penalties.shouldShowExtension());
        assertEquals("pen. 4 - 3", penalties.getPenaltyString(activity));
        // suspended: no score, the score at suspension
        MatchResult suspended = result("SUSPENDED", score(1, null, null), score(0, null, null), "");
        assertTrue(suspended.isSuspended());
        // A suspended result is expected to show an empty main score; its home 1 and away 0 appear
        // only in the suspended string.
        assertEquals("", suspended.getHomeTeamScoreString());
        assertEquals("Suspended at 1 - 0", suspended.getSuspendedString(activity));
        // cancelled: by status, or by a discipline status without scores, which it names
        assertTrue(result("CANCELED", score(null, null, null), score(null, null, null), "").isCancelled());
        // Status FINAL with every score null plus a discipline status; the expected status string
        // is the discipline description in lower case.
        MatchResult discipline = result("FINAL", score(null, null, null), score(null, null, null), ",\"DisciplineStatus\":\"NO_SHOW\",\"DisciplineStatusDescription\":\"Niet Opgekomen\"");
        assertTrue(discipline.isCancelled());
        assertEquals("niet opgekomen", discipline.getStatusString());
        assertFalse(suspended.isCancelled());
        // a result the union set
        assertTrue(result("FINAL", score(3, null, null), score(0, null, null), ",\"AutoResult\":\"3-0\"").shouldShowAutoResult());
        assertFalse(extension.shouldShowAutoResult());
    }

    private static MatchEvent event(String type, int period, int minute, String team, String person) {
        MatchEvent event = new MatchEvent();
        event.eventType = type;
        event.periodId = period;
        event.minute = minute;
        event.publicTeamId = team;
        event.personId = person;
        return event;
    }

    @Test
    public void compactEventsAreInPlayOrderWithASubstitutionAsOneRow() {
        MatchEvents events = new MatchEvents();
        events.matchEventList = new ArrayList<>();
        // Events are added out of play order so that the compact list must sort them.
        events.matchEventList.add(event("SUBSTITUTION_OUT", 2, 60, "H", "out"));
        events.matchEventList.add(event("SUBSTITUTION_IN", 2, 60, "H", "in"));
        events.matchEventList.add(event("GOAL", 1, 40, "A", "scorer"));
        events.matchEventList.add(event("SUBSTITUTION_IN", 2, 70, "A", "alone"));
        events.matchEventList.add(event("YELLOW_CARD", 1, 10, "H", "booked"));
        // Expected order is period 1 minute 10, period 1 minute 40, period 2 minute 60, period 2
        // minute 70, that is by period and then minute. The OUT and IN of team H at period 2
        // minute 60 merge into one row with the out person as personId and the in person as
        // inPersonId, while the lone IN of team A at minute 70 stays a row of its own, so five
        // events give four rows.
        List<MatchEvent> compact = events.getMatchEventsCompact();
        assertEquals(4, compact.size());
        assertEquals("booked scorer out alone", compact.get(0).personId + " " + compact.get(1).personId + " " + compact.get(2).personId + " " + compact.get(3).personId);
        assertEquals("in", compact.get(2).inPersonId);
        assertEquals(null, compact.get(3).inPersonId);
    }
}
