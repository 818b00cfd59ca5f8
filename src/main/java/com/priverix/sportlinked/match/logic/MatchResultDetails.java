/*
 * Holds a match result's full details as Gson reads them from JSON under the @SerializedName keys,
 * and splits its line-ups for the details screen. getTeamPersons picks the home or away list and
 * turns a missing list into an empty one. getPlayers and getStaff split that list by
 * isStaffMember, and getBasePlayers and getSubstitutes split the players further by isBasePlayer,
 * so each of those four returns a newly built list and never null. nonEmptyOfficialList passes
 * officialList to a MatchOfficials to filter it, and findPeriod looks up periodList by id.
 */
package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.team.logic.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * A match result with all that its details screen shows: events, line-ups, officials and
 * formations, and what the user may do with it (formations, goals, PWF, complaint).
 */
public class MatchResultDetails extends MatchResult {
    @SerializedName("ExternalMatchId")
    public String externalMatchId;
    @SerializedName("IsSportlinkClubMatch")
    public boolean isSportlinkClubMatch;
    @SerializedName("AllowsBasePlayers")
    public boolean allowsBasePlayers;
    /** Minutes of regular time, and of extra time (null when the match has none). */
    @SerializedName("Duration")
    public int duration;
    @SerializedName("ExtraTime")
    public Integer extraTime;
    @SerializedName("PeriodList")
    public List<MatchPeriod> periodList;
    @SerializedName("MatchEvents")
    public MatchEvents matchEvents;
    @SerializedName("HomeTeamPersonList")
    public List<MatchResultTeamPerson> homeTeamPersonList;
    @SerializedName("AwayTeamPersonList")
    public List<MatchResultTeamPerson> awayTeamPersonList;
    @SerializedName("OfficialList")
    public List<MatchOfficial> officialList;
    @SerializedName("HomeFormation")
    public MatchFormation homeFormation;
    @SerializedName("AwayFormation")
    public MatchFormation awayFormation;
    /**
     * Permission flags from the server for editing or viewing each side's formation; nothing in
     * this class reads them.
     */
    @SerializedName("HomeFormationEdit")
    public boolean homeFormationEdit;
    @SerializedName("HomeFormationView")
    public boolean homeFormationView;
    @SerializedName("AwayFormationEdit")
    public boolean awayFormationEdit;
    @SerializedName("AwayFormationView")
    public boolean awayFormationView;
    /**
     * Also flags from the server that this class only carries.
     */
    @SerializedName("IsHomeGoalsAssignmentAuthorized")
    public boolean isHomeGoalsAssignmentAuthorized;
    @SerializedName("IsAwayGoalsAssignmentAuthorized")
    public boolean isAwayGoalsAssignmentAuthorized;
    @SerializedName("IsPWFAuthorized")
    public boolean isPWFAuthorized;
    @SerializedName("IsComplaintAuthorized")
    public boolean isComplaintAuthorized;

    /**
     * Only the MatchResult fields are set here; the fields above stay at their defaults until they
     * are filled from JSON or assigned.
     */
    public MatchResultDetails(String succusId, Integer matchNumber, String matchGameCode, String matchDateTime, Team homeTeam, Team awayTeam, String status, MatchResultScore homeResult, MatchResultScore awayResult) {
        super(succusId, matchNumber, matchGameCode, matchDateTime, homeTeam, awayTeam, status, homeResult, awayResult);
    }

    public List<MatchResultTeamPerson> getTeamPersons(boolean isHome) {
        List<MatchResultTeamPerson> persons = isHome ? homeTeamPersonList : awayTeamPersonList;
        // A present list is returned as the field itself, not a copy, so changing it changes these
        // details; a null list becomes a new empty list, so callers can loop without a null check.
        return persons == null ? new ArrayList<>() : persons;
    }

    /** The side's players who started the match. */
    public List<MatchResultTeamPerson> getBasePlayers(boolean isHome) {
        List<MatchResultTeamPerson> players = new ArrayList<>();
        // Goes through getPlayers, so a staff member marked as base player is still left out.
        for (MatchResultTeamPerson person : getPlayers(isHome))
            if (person.isBasePlayer)
                players.add(person);
        return players;
    }

    /** The side's players who started on the bench. */
    public List<MatchResultTeamPerson> getSubstitutes(boolean isHome) {
        List<MatchResultTeamPerson> players = new ArrayList<>();
        // Because staff are filtered out first, a staff member is never counted as a substitute.
        for (MatchResultTeamPerson person : getPlayers(isHome))
            if (!person.isBasePlayer)
                players.add(person);
        return players;
    }

    /**
     * Keeps everyone who isn't staff, in the order of the side's list.
     */
    public List<MatchResultTeamPerson> getPlayers(boolean isHome) {
        List<MatchResultTeamPerson> players = new ArrayList<>();
        for (MatchResultTeamPerson person : getTeamPersons(isHome))
            if (!person.isStaffMember)
                players.add(person);
        return players;
    }

    public List<MatchResultTeamPerson> getStaff(boolean isHome) {
        List<MatchResultTeamPerson> staff = new ArrayList<>();
        for (MatchResultTeamPerson person : getTeamPersons(isHome))
            if (person.isStaffMember)
                staff.add(person);
        return staff;
    }

    /** The officials' functions that a person fills. */
    public List<MatchOfficial> nonEmptyOfficialList() {
        // A new MatchOfficials is built on each call and is given this object's list reference,
        // not a copy.
        MatchOfficials officials = new MatchOfficials();
        officials.officialList = officialList;
        officials.setVisitedOfficials();
        return officials.nonEmpty();
    }

    /** The period with this id, or null. */
    public MatchPeriod findPeriod(Integer periodId) {
        // A null periodList gives null, and a null periodId argument matches no period. For
        // example, with periods 1 and 2, findPeriod(2) returns the second and findPeriod(3)
        // returns null.
        if (periodList != null)
            for (MatchPeriod period : periodList)
                if (period.periodId.equals(periodId))
                    return period;
        return null;
    }
}
