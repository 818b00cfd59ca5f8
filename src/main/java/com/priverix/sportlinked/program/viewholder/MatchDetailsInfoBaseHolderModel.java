package com.priverix.sportlinked.program.viewholder;

/** A row of the match's info list: an info key/value, a club kit, or the external-info banner. */
public abstract class MatchDetailsInfoBaseHolderModel {
}
