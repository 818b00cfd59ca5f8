package com.priverix.sportlinked.match.datamodel;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.match.logic.MatchPresenceList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The presence list of one team for one match, as the backend sends and takes it. */
public class MatchPresenceListEntity implements Serializable {
    @SerializedName("PublicMatchId")
    public String publicMatchId;
    @SerializedName("PublicTeamId")
    public String publicTeamId;
    @SerializedName("TeamPersonAttendeeList")
    public List<MatchPresenceList.TeamPersonAttendee> teamPersonAttendeeList = new ArrayList<>();
    /** Set when every attendee's presence was changed at once (the team manager's lock). */
    @SerializedName("UpdateAll")
    public boolean updateAll;
    /** The seats the user offers, when it changed them. */
    @SerializedName("UserCarSeats")
    public Integer userCarSeats;
}
