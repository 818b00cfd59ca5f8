package sdk.core.common.time

import sdk.privacy.core.time.NetworkClock
import java.util.Date

/** The SDK's current time: the network clock's. */
class TimeProvider private constructor() {
    fun now(): Date = NetworkClock.state.now()

    companion object {
        val instance = TimeProvider()
    }
}
