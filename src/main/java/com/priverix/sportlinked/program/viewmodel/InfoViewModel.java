/*
 * Copies the key and value of one match info entry into plain public fields that InfoViewHolder
 * reads when binding a row.
 */
package com.priverix.sportlinked.program.viewmodel;

import com.priverix.sportlinked.match.logic.MatchInfo;

public class InfoViewModel {
    public String key;
    public String value;

    public InfoViewModel(MatchInfo.Category.Info info) {
        this.key = info.key;
        this.value = info.value;
    }
}
