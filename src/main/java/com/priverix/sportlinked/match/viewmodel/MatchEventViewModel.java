/*
 * Turns one MatchEvent into the three strings an event row shows. The constructor works out the
 * end minute of the event's period from the half and extra-time lengths so it can write added
 * time, and it looks up names in that side's line-up. For a goal it counts the goals in
 * compactEvents up to and including this event to get the running score, so compactEvents should
 * contain this same event.
 */
package com.priverix.sportlinked.match.viewmodel;

import android.content.Context;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.match.logic.MatchEvent;
import com.priverix.sportlinked.match.logic.MatchPeriod;
import com.priverix.sportlinked.match.logic.MatchResultTeamPerson;
import com.priverix.sportlinked.team.logic.Team;

import java.util.List;

/**
 * A row of a match's events: the minute (beyond a period's end as "45+2'"), what happened and by
 * whom, and for a goal the score it made.
 */
public class MatchEventViewModel {
    public final String minute;
    public final String text;
    /** "1 - 0" after a goal, else "". */
    public final String score;

    public MatchEventViewModel(Context context, MatchEvent event, List<MatchEvent> compactEvents, MatchPeriod period,
                               List<MatchResultTeamPerson> homeTeamPersonList, List<MatchResultTeamPerson> awayTeamPersonList,
                               Team homeTeam, Team awayTeam, int halfDuration, int halfExtraTime) {
        // With halfDuration 45, periods 1 and 2 end at 45 and 90; later periods each add
        // halfExtraTime, so with 15, period 3 ends at 105 and period 4 at 120. Without a period
        // there is no end, so no added time is shown.
        int end = period == null ? Integer.MAX_VALUE
                : period.number <= 2 ? period.number * halfDuration : 2 * halfDuration + (period.number - 2) * halfExtraTime;
        // With period 2 ending at 90, minute 93 gives "90+3'" and minute 90 gives "90'".
        minute = (event.minute > end ? end + "+" + (event.minute - end) : String.valueOf(event.minute)) + "'";

        // Any event whose team id differs from the home team's is treated as the away side's.
        List<MatchResultTeamPerson> persons = event.publicTeamId.equals(homeTeam.publicTeamId) ? homeTeamPersonList : awayTeamPersonList;
        String name = nameOf(persons, event.personId);
        // For a substitution, inPersonId is set, and the format gets the incoming person's name
        // first and then personId's name; a person not found gives an empty name.
        text = describe(context, event.eventType) + ": "
                + (event.inPersonId == null ? name : context.getString(R.string.substitution_format, nameOf(persons, event.inPersonId), name));

        if (event.isGoal()) {
            int home = 0, away = 0;
            // indexOf relies on MatchEvent.equals. If the event isn't in the list, indexOf is -1,
            // subList(0, 0) counts nothing, and the score is "0 - 0".
            for (MatchEvent e : compactEvents.subList(0, compactEvents.indexOf(event) + 1)) {
                if (!e.isGoal())
                    continue;
                boolean byHome = e.publicTeamId.equals(homeTeam.publicTeamId);
                // An own goal counts for the other side. For example, a home GOAL followed by an
                // away OWN_GOAL gives "2 - 0".
                if (byHome != "OWN_GOAL".equals(e.eventType))
                    home++;
                else
                    away++;
            }
            score = home + " - " + away;
        } else {
            score = "";
        }
    }

    /** The kind of event in words. */
    public static String describe(Context context, String eventType) {
        // Any type not listed reads as a substitution; a null eventType makes the String switch
        // throw a NullPointerException.
        switch (eventType) {
            case "GOAL":
                return context.getString(R.string.event_goal);
            case "PENALTY_GOAL":
                return context.getString(R.string.event_penalty_goal);
            case "OWN_GOAL":
                return context.getString(R.string.event_own_goal);
            case "YELLOW_CARD":
                return context.getString(R.string.event_yellow_card);
            case "RED_CARD":
                return context.getString(R.string.event_red_card);
            default:
                return context.getString(R.string.event_substitution);
        }
    }

    /**
     * Returns "" when the list is null or no one has the id, so the row is still built.
     */
    private static String nameOf(List<MatchResultTeamPerson> persons, String personId) {
        if (persons != null)
            for (MatchResultTeamPerson person : persons)
                if (person.personId.equals(personId))
                    return person.getFullName();
        return "";
    }
}
