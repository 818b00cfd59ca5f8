/*
 * A team as the server sends it, with identity based only on PublicTeamId. It is Serializable so
 * it can be written whole.
 */
package com.priverix.sportlinked.team.logic;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.club.logic.Club;

import java.io.Serializable;

public class Team implements Serializable {
    @SerializedName("PublicTeamId")
    public String publicTeamId;
    @SerializedName("TeamName")
    public String teamName;
    @SerializedName("Club")
    public Club club;

    /** The same team: the same PublicTeamId. */
    @Override
    public boolean equals(Object o) {
        // Teams are equal when their publicTeamIds match, whatever their names or clubs; a team
        // with a null id equals no team.
        return o instanceof Team && publicTeamId != null && publicTeamId.equals(((Team) o).publicTeamId);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, with 0 for a null id, which keeps hashCode consistent with equals.
        return publicTeamId == null ? 0 : publicTeamId.hashCode();
    }
}
