/*
 * Synchronises NetworkClock over NTP on its own thread started by startSdk. It returns early when
 * the clock state is already initialized.
 */
package com.selmemex.mobilesdk

import sdk.privacy.core.time.NetworkClock

import timber.log.Timber

import java.io.IOException

internal object TrueTimeInitializer: Runnable {
    override fun run() {
        try {
            val state = NetworkClock.state
            val ntpHost = NetworkClock.host

            if (NetworkClock.State.isInitialized(state)) {
                Timber.i("---- TrueTime already initialized from previous boot/init.")
                return
            }

            NetworkClock.client.start(
                ntpHost,
                NetworkClock.ntpPoolSize,
                NetworkClock.timeout,
                NetworkClock.retries,
                NetworkClock.rootDelay)
            // This line is reached only when start did not throw, so a failed sync leaves the
            // state unmarked and a later run tries again.
            state.markInitialized()
        } catch (exception: IOException) {
            Timber.w("NTP error occurred, device time will be used.")
        }
    }
}
