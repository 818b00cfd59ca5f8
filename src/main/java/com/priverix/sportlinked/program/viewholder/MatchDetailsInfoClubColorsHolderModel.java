/*
 * Holds one kit row for the match info list: the club plus shirt, shorts and stocking colours,
 * fixed at construction.
 */
package com.priverix.sportlinked.program.viewholder;

import com.priverix.sportlinked.club.logic.Club;

/** One kit of a club playing the match. */
public class MatchDetailsInfoClubColorsHolderModel extends MatchDetailsInfoBaseHolderModel {
    public final Club club;
    public final String shirt;
    public final String shorts;
    public final String stocking;

    /**
     * Stores the arguments as given, without null checks.
     */
    public MatchDetailsInfoClubColorsHolderModel(Club club, String shirt, String shorts, String stocking) {
        this.club = club;
        this.shirt = shirt;
        this.shorts = shorts;
        this.stocking = stocking;
    }
}
