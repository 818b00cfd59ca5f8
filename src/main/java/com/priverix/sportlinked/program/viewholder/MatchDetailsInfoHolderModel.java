/*
 * An immutable key/value pair, shown as one match-info row by MatchDetailsInfoViewHolder.
 */
package com.priverix.sportlinked.program.viewholder;

/** One key/value of the match's info. */
public class MatchDetailsInfoHolderModel extends MatchDetailsInfoBaseHolderModel {
    public final String key;
    public final String value;

    public MatchDetailsInfoHolderModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
