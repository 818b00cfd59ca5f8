package com.priverix.sportlinked.match.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The events of a match, as the backend lists them. */
public class MatchEvents implements Serializable {
    @SerializedName("MatchEventList")
    public List<MatchEvent> matchEventList;

    private transient List<MatchEvent> compact;

    /**
     * The events in the order of play (period, then minute; as listed within a minute), a
     * substitution as one row: a SUBSTITUTION_IN joins the SUBSTITUTION_OUT of the same team,
     * period and minute listed right before it.
     */
    public List<MatchEvent> getMatchEventsCompact() {
        if (compact != null)
            return compact;
        List<MatchEvent> sorted = new ArrayList<>(matchEventList == null ? new ArrayList<>() : matchEventList);
        sorted.sort(Comparator.comparing((MatchEvent e) -> e.periodId).thenComparingInt(e -> e.minute));
        compact = new ArrayList<>();
        for (MatchEvent event : sorted) {
            MatchEvent last = compact.isEmpty() ? null : compact.get(compact.size() - 1);
            if ("SUBSTITUTION_IN".equals(event.eventType) && last != null && "SUBSTITUTION_OUT".equals(last.eventType) && last.inPersonId == null
                    && last.publicTeamId.equals(event.publicTeamId) && last.periodId.equals(event.periodId) && last.minute == event.minute)
                last.inPersonId = event.personId;
            else
                compact.add(event);
        }
        return compact;
    }
}
