package com.priverix.sportlinked.program.logic

import com.google.gson.annotations.SerializedName
import com.priverix.sportlinked.util.DateUtil
import java.io.Serializable
import java.time.LocalDate

/**
 * One item of a program: a match, training, event and so on, from its start (timestamp) to its
 * end, if it has one. Times are server date strings. Items are ordered by start, then by end.
 */
abstract class ProgramItem : Serializable, Comparable<ProgramItem> {
    @SerializedName("Timestamp")
    var timestamp: String = ""

    @SerializedName("EndTimestamp")
    var endTimestamp: String? = null

    /** What opens the item's details; also what tells two items apart. */
    @SerializedName("DetailsKey")
    var detailsKey: String? = null

    @SerializedName("Title")
    var title: String? = null

    @SerializedName("Description")
    var description: String? = null

    override fun compareTo(other: ProgramItem): Int {
        val byStart = DateUtil.toUnixTimestamp(timestamp).compareTo(DateUtil.toUnixTimestamp(other.timestamp))
        if (byStart != 0) return byStart
        return (endTimestamp ?: timestamp).let { DateUtil.toUnixTimestamp(it) }
            .compareTo(DateUtil.toUnixTimestamp(other.endTimestamp ?: other.timestamp))
    }

    /** Something that shows a program item. */
    interface HasProgramItem {
        val programItem: ProgramItem
    }

    companion object {
        /** As groupPerDayHasProgramItem. */
        @JvmStatic
        fun groupPerDay(elements: List<HasProgramItem>): List<List<HasProgramItem>> = groupPerDayHasProgramItem(elements)

        /**
         * Groups the elements per day of their items, days in ascending order. An item that ends
         * on a later day than it starts gets a group of its own span, after the single day of its
         * start. Within a group the elements keep the given order.
         */
        @JvmStatic
        fun groupPerDayHasProgramItem(elements: List<HasProgramItem>): List<List<HasProgramItem>> {
            val groups = LinkedHashMap<ProgramItemGroupingKey.DatePair, MutableList<HasProgramItem>>()
            for (element in elements) {
                val item = element.programItem
                val start = LocalDate.parse(item.timestamp.substring(0, 10))
                val end = item.endTimestamp?.takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it.substring(0, 10)) }
                val key = ProgramItemGroupingKey.DatePair(start, if (end == null || end.isEqual(start)) null else end)
                groups.getOrPut(key) { ArrayList() }.add(element)
            }
            return groups.entries.sortedWith { a, b -> ProgramItemGroupingKey.compare(a.key, b.key) }.map { it.value }
        }
    }
}
