/*
 * Holds a count of milliseconds since the Unix epoch. Factories build it from UTC calendar fields,
 * from a raw count, or from the SDK's time provider.
 */
package com.selmemex.mobilesdk.util

import sdk.core.common.time.TimeProvider
import java.util.Calendar
import java.util.TimeZone
import kotlin.jvm.JvmStatic

class Instant {

    @JvmField
    var timeInMillis: Long = 0

    fun setTimeInMillis(timeInMillis: Long) {
        this.timeInMillis = timeInMillis
    }

    fun toEpochMilli(): Long {
        return timeInMillis
    }

    companion object {
        @JvmStatic
        fun toInstant(
            year: Int,
            month: Int,
            dayOfMonth: Int,
            hourOfDay: Int,
            minute: Int,
            second: Int,
            millisecond: Int
        ): Instant? {
            val instant = Instant()
            // UTC keeps the result independent of the device zone; month is zero-based, so 0 is
            // January, and the lenient calendar rolls overflow forward, e.g. month 0 with day 32
            // gives February 1.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            calendar[Calendar.HOUR_OF_DAY] = hourOfDay
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.SECOND] = second
            calendar[Calendar.MILLISECOND] = millisecond
            instant.setTimeInMillis(calendar.timeInMillis)
            return instant
        }

        @JvmStatic
        fun ofEpochMilli(epochMilli: Long): Instant {
            val instant = Instant()
            instant.setTimeInMillis(epochMilli)
            return instant
        }

        @JvmStatic
        fun now(): Instant? {
            val instant = Instant()
            // Keeps the millisecond value of the provider's current time.
            instant.setTimeInMillis(TimeProvider.instance.now().time)
            return instant
        }
    }
}
