package com.priverix.sportlinked.matchform;

/** Marks a screen styled as the match form's screens. */
public interface MatchFormStyleFragment {
}
