package com.priverix.sportlinked.user.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A person's part in the competition: the teams it plays or works in, and whether it officiates
 * for the union.
 */
public class UserCompetitionData implements Serializable {
	@SerializedName("IsUnionOfficial")
	public Boolean isUnionOfficial = false;
	@SerializedName("OfficialNumber")
	public String officialNumber;
	@SerializedName("UserTeamList")
	public List<UserTeam> userTeamList = new ArrayList<>();

	/** Whether the team is one of the person's own teams. */
	public boolean isOwnTeam(String publicTeamId) {
		for (UserTeam team : userTeamList) {
			if (team.publicTeamId.equals(publicTeamId))
				return true;
		}
		return false;
	}

	public static class UserTeam implements Serializable {
		@SerializedName("PublicTeamId")
		public String publicTeamId;
		@SerializedName("TeamName")
		public String teamName;
		@SerializedName("ClubName")
		public String clubName;
		@SerializedName("Role")
		public String role;
		@SerializedName("IsTeamManager")
		public boolean isTeamManager;
	}
}
