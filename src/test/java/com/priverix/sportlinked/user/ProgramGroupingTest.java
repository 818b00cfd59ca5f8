/*
 * Tests the two day-grouping helpers behind the program screen: MatchResult.groupPerDays for
 * results and ProgramItem.groupPerDayHasProgramItem for program items. Each test builds small
 * inputs with the two factories below and compares the nested per-day lists, order included.
 */
package com.priverix.sportlinked.user;

import static org.junit.Assert.assertEquals;

import com.priverix.sportlinked.match.logic.MatchResult;
import com.priverix.sportlinked.match.logic.MatchResults;
import com.priverix.sportlinked.pool.logic.Pool;
import com.priverix.sportlinked.program.logic.ProgramItem;
import com.priverix.sportlinked.program.logic.ProgramItemClubTournament;
import com.priverix.sportlinked.user.UserProgramResultsFragment.MatchResultItemElement;
import com.priverix.sportlinked.user.UserProgramResultsFragment.MatchResultsElement;
import com.priverix.sportlinked.user.logic.UserCompetitionData;
import com.priverix.sportlinked.user.logic.UserProgram;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The day sections of the program screen: results and program items grouped per day. */
public class ProgramGroupingTest {

    /**
     * The timestamp goes into the MatchResult constructor twice, and the assertions read it back
     * through matchDateTime; the wrapping MatchResultsElement is built from fresh empty objects.
     */
    private static MatchResultItemElement result(String dateTime) {
        MatchResult result = new MatchResult(dateTime, 1, "", dateTime, null, null, "FINAL", null, null);
        return new MatchResultItemElement(result, new MatchResultsElement(new UserCompetitionData(), new Pool(), new MatchResults(), null));
    }

    /**
     * Sets start and end on the given item itself and returns a lambda that hands it back, so each
     * call needs a new item instance.
     */
    private static ProgramItem.HasProgramItem item(ProgramItem item, String start, String end) {
        item.setTimestamp(start);
        item.setEndTimestamp(end);
        return () -> item;
    }

    @Test
    public void resultsGoPerDayOldestDayFirstAndNewestFirstWithinADay() {
        // The input is out of order: a later day's morning result comes first and an earlier day's
        // result sits between.
        List<MatchResultItemElement> results = new ArrayList<>(Arrays.asList(
                result("2026-12-05T09:00:00+0100"), result("2026-11-21T10:15:00+0100"), result("2026-12-05T17:00:00+0100")));
        List<List<MatchResultItemElement>> days = MatchResult.groupPerDays(results);
        // Two distinct days give two groups; the earlier day is index 0, and within the later day
        // 17:00 comes before 09:00.
        assertEquals(2, days.size());
        assertEquals("2026-11-21T10:15:00+0100", days.get(0).get(0).getMatchResult().matchDateTime);
        assertEquals("2026-12-05T17:00:00+0100", days.get(1).get(0).getMatchResult().matchDateTime);
        assertEquals("2026-12-05T09:00:00+0100", days.get(1).get(1).getMatchResult().matchDateTime);
    }

    @Test
    public void anItemOverSeveralDaysGetsItsOwnSectionAfterItsFirstDay() {
        // The tournament starts on the training's day and ends a day later; the third item has no
        // end at all.
        ProgramItem.HasProgramItem tournament = item(new ProgramItemClubTournament(), "2027-01-02T09:00:00", "2027-01-03T17:00:00");
        ProgramItem.HasProgramItem training = item(new UserProgram.ProgramItemTraining(), "2027-01-02T18:00:00", "2027-01-02T19:00:00");
        ProgramItem.HasProgramItem dayBefore = item(new UserProgram.ProgramItemTraining(), "2027-01-01T10:00:00", null);
        List<List<ProgramItem.HasProgramItem>> days = ProgramItem.groupPerDayHasProgramItem(Arrays.asList(tournament, training, dayBefore));
        // The expected lists hold the same lambda instances, so List.equals checks which item sits
        // in which section and the order of the sections.
        assertEquals(Arrays.asList(Arrays.asList(dayBefore), Arrays.asList(training), Arrays.asList(tournament)), days);
    }
}
