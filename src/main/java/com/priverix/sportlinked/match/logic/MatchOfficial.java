package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.person.logic.Person;

/**
 * A person in an official's function at a match (referee, assistant, ...). A personId of "EMPTY"
 * marks a function not filled; an assessor has the official he visits.
 */
public class MatchOfficial extends Person {
    @SerializedName("OfficialId")
    public String officialId;
    @SerializedName("FunctionId")
    public String functionId;
    @SerializedName("FunctionDescription")
    public String functionDescription;
    @SerializedName("RoleId")
    public Integer roleId;
    /** For an assessor: the OfficialId of the official he visits. */
    @SerializedName("VisitedOfficialId")
    public String visitedOfficialId;
    /** Set by MatchOfficials.setVisitedOfficials. */
    public MatchOfficial visitedOfficial;

    public Person getVisitedOfficial() {
        return visitedOfficial;
    }
}
