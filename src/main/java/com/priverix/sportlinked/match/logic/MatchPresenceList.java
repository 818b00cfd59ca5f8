package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.match.datamodel.MatchPresenceListEntity;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.presence.datamodel.PresenceEntity;
import com.priverix.sportlinked.presence.helper.PresencePerson;
import com.priverix.sportlinked.team.logic.TeamPerson;

/**
 * A match's presence list, which holds both the presence and the car pool of each attendee;
 * setPresenceCar picks which of the two getPresence() gives.
 */
public class MatchPresenceList extends MatchPresenceListEntity {

    public void setPresenceCar(boolean presenceCar) {
        for (TeamPersonAttendee attendee : teamPersonAttendeeList)
            attendee.presenceCar = presenceCar;
    }

    /** The attendee that is this person, or null when the person is not in the team. */
    public TeamPersonAttendee getUserPresencePerson(Person person) {
        if (person == null)
            return null;
        for (TeamPersonAttendee attendee : teamPersonAttendeeList) {
            if (attendee.personId != null && attendee.personId.equals(person.personId))
                return attendee;
        }
        return null;
    }

    public static class TeamPersonAttendee extends TeamPerson implements PresencePerson {
        @SerializedName("Presence")
        public PresenceEntity presence = new PresenceEntity();
        @SerializedName("CarPresence")
        public CarPresence carPresence = new CarPresence();
        @SerializedName("IsTeamManager")
        public boolean isTeamManager;
        transient boolean presenceCar;

        @Override
        public PresenceEntity getPresence() {
            return presenceCar ? carPresence : presence;
        }
    }

    /** Whether the attendee drives, and the seats it offers. */
    public static class CarPresence extends PresenceEntity {
        @SerializedName("CarSeats")
        public Integer carSeats = 0;
    }
}
