package com.priverix.sportlinked.program.logic

import java.time.LocalDate

/** The keys that program items and match results are grouped by. */
object ProgramItemGroupingKey {
    /** A day (end null) or a span of days. */
    data class DatePair(@JvmField val start: LocalDate, @JvmField val end: LocalDate?)

    /** By start; on the same start a single day first, then the longer span first. */
    fun compare(it: DatePair, other: DatePair): Int = when {
        it.start != other.start -> it.start.compareTo(other.start)
        it.end != null && other.end != null -> other.end.compareTo(it.end)
        it.end == null && other.end == null -> 0
        else -> if (it.end == null) -1 else 1
    }
}
