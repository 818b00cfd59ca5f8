package com.priverix.sportlinked.constants

/** The kind of an event logged in a match form, as the backend names it. */
enum class MatchEventType {
    GOAL,
    OWN_GOAL
}
