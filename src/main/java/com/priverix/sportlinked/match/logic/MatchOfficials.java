package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The officials of a match, one per function, filled or not. */
public class MatchOfficials implements Serializable {
    @SerializedName("PublicMatchId")
    public String publicMatchId;
    @SerializedName("OfficialList")
    public List<MatchOfficial> officialList;
    /** Links each official that visits another (an assessor) to that official of the list. */
    public void setVisitedOfficials() {
        if (officialList == null)
            return;
        for (MatchOfficial official : officialList)
            for (MatchOfficial other : officialList)
                if (official.visitedOfficialId != null && official.visitedOfficialId.equals(other.officialId))
                    official.visitedOfficial = other;
    }

    /** The functions that a person fills. */
    public List<MatchOfficial> nonEmpty() {
        List<MatchOfficial> filled = new ArrayList<>();
        if (officialList != null)
            for (MatchOfficial official : officialList)
                if (!"EMPTY".equals(official.personId))
                    filled.add(official);
        return filled;
    }
}
