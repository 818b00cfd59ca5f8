/*
 * Request body with final fields set once in the constructor, which Gson writes under the
 * SerializedName keys; unlike the other match classes it is not Serializable.
 */
package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

/** An official's cancellation of his function at a match, with the code of his reason. */
public class MatchOfficialStatus {
    @SerializedName("PublicMatchId")
    public final String publicMatchId;
    @SerializedName("OfficialId")
    public final String officialId;
    @SerializedName("FunctionId")
    public final String functionId;
    /**
     * roleId is a String here, while MatchOfficial keeps it as an Integer, so a caller passes it
     * as text.
     */
    @SerializedName("RoleId")
    public final String roleId;
    @SerializedName("CancelReason")
    public final String cancelReason;

    public MatchOfficialStatus(String publicMatchId, String officialId, String functionId, String roleId, String cancelReason) {
        this.publicMatchId = publicMatchId;
        this.officialId = officialId;
        this.functionId = functionId;
        this.roleId = roleId;
        this.cancelReason = cancelReason;
    }
}
