package com.priverix.sportlinked.program;

/** A tab of the match details whose rows carry their own action buttons. */
public interface MatchSubFragmentWithActionButtons {
}
