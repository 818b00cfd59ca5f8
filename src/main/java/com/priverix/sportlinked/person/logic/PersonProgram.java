package com.priverix.sportlinked.person.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.match.logic.MatchResult;
import com.priverix.sportlinked.program.logic.ProgramItem;
import com.priverix.sportlinked.program.logic.ProgramItemMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * A person's results and program: as a team member (team person), as an official, and in the
 * club's own (sportlink club) matches.
 */
public class PersonProgram {
    @SerializedName("PersonMatchResultsList")
    public List<MatchResult> personMatchResultsList = new ArrayList<>();
    @SerializedName("OfficialMatchResultsList")
    public List<MatchResult> officialMatchResultsList = new ArrayList<>();
    @SerializedName("SportlinkClubMatchResultsList")
    public List<MatchResult> sportlinkClubMatchResultsList = new ArrayList<>();
    @SerializedName("ProgramItemMatchOfficialList")
    public List<PersonProgramItemMatch> programItemMatchOfficialList = new ArrayList<>();
    @SerializedName("ProgramItemMatchSportlinkClubList")
    public List<PersonProgramItemMatch> programItemMatchSportlinkClubList = new ArrayList<>();
    @SerializedName("ProgramItemMatchTeamPersonList")
    public List<PersonProgramItemMatch> programItemMatchTeamPersonList = new ArrayList<>();

    /** A match of the person's program, which is its own program item. */
    public static class PersonProgramItemMatch extends ProgramItemMatch implements ProgramItem.HasProgramItem {
        @Override
        public ProgramItem getProgramItem() {
            return this;
        }
    }
}
