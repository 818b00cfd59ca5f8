package com.priverix.sportlinked.team.viewmodel;

import android.view.View;

import com.priverix.sportlinked.match.logic.MatchEvent;
import com.priverix.sportlinked.match.logic.MatchEvents;
import com.priverix.sportlinked.match.logic.MatchResultTeamPerson;
import com.priverix.sportlinked.match.viewmodel.MatchTeamPersonViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A person of a played match's line-up: shirt number and name; a staff member's function, or
 * what the player did in the match (the player's events, a substitution under both persons).
 */
public class MatchResultTeamPersonViewModel extends MatchTeamPersonViewModel {
    public final MatchResultTeamPerson person;
    public final List<MatchEvent> events = new ArrayList<>();
    public final boolean isScrolling;

    public MatchResultTeamPersonViewModel(MatchResultTeamPerson person, MatchEvents matchEvents, boolean isScrolling) {
        this.person = person;
        this.isScrolling = isScrolling;
        name = (person.shirtNumber == null ? "" : person.shirtNumber + "  ") + person.getFullName();
        detail = person.isStaffMember ? person.functionDescription : null;
        captainVisibility = person.isCaptain ? View.VISIBLE : View.GONE;
        if (matchEvents != null)
            for (MatchEvent event : matchEvents.getMatchEventsCompact())
                if (person.personId.equals(event.personId) || person.personId.equals(event.inPersonId))
                    events.add(event);
    }
}
