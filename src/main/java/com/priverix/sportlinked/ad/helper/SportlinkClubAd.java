/*
 * Ad that carries a club id and an optional public team id. The two-argument constructor passes
 * null for the team id, and both values stay in public fields that also have getters.
 */
package com.priverix.sportlinked.ad.helper;

public class SportlinkClubAd extends Ad
{

    public String clubId;
    public String publicTeamId;

    /**
     * See {@link #SportlinkClubAd(int, String, String)}; no publicTeamId will be involved
     */
    public SportlinkClubAd(int fragmentId, String clubId)
    {
        this(fragmentId, clubId, null);
    }

    public String getPublicTeamId()
    {
        return publicTeamId;
    }

    public String getClubId()
    {
        return clubId;
    }

    public SportlinkClubAd(int fragmentId, String clubId, String publicTeamId)
    {
        super(fragmentId);
        this.clubId = clubId;
        this.publicTeamId = publicTeamId;
    }
}
