/*
 * Keeps an offset between device time and an NTP server's time, so State.now returns corrected
 * time. SntpClient.start queries the host poolSize times, each query getting retries extra
 * attempts, drops replies that were too slow, and writes the median offset into the shared state.
 * Until that happens the offset is 0 and now is plain device time. start does not set the
 * initialized flag; markInitialized is a separate call.
 */
package sdk.privacy.core.time

import sdk.privacy.core.network.ApiClient
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Date

/**
 * The current time corrected by an NTP server (the host of the SDK's servers); device time until
 * a sync succeeds.
 */
object NetworkClock {
    val host: String get() = ApiClient.serverHost("https://time.consent-host.example/")
    const val ntpPoolSize = 4
    const val timeout = 1000
    const val retries = 1
    /** Replies whose round trip took longer (ms) are not used. */
    const val rootDelay = 500f

    /**
     * A single state shared by the whole process; SntpClient writes its offset directly.
     */
    val state = State()
    val client = SntpClient()

    class State {
        // Volatile, so an offset written by the thread that ran the sync is visible to other
        // threads calling now.
        @Volatile
        internal var offset = 0L
        @Volatile
        private var initialized = false

        fun now(): Date = Date(System.currentTimeMillis() + offset)

        fun markInitialized() {
            initialized = true
        }

        companion object {
            fun isInitialized(state: State) = state.initialized
        }
    }

    class SntpClient {
        /** Asks the host poolSize times and keeps the median offset; throws IOException if none answered in time. */
        @Throws(IOException::class)
        fun start(host: String, poolSize: Int, timeout: Int, retries: Int, rootDelay: Float) {
            // Queries rejected as too slow return null and are dropped, and the rest are sorted so
            // the middle index gives the median. For example, [-40, 12, 15] gives index 1, which
            // is 12; with four offsets, index 2 picks the upper middle. A query whose every
            // attempt failed throws, which ends start with that IOException before any median is
            // taken.
            val offsets = (1..poolSize).mapNotNull { query(host, timeout, retries, rootDelay) }.sorted()
            if (offsets.isEmpty()) throw IOException("No NTP answer from $host")
            state.offset = offsets[offsets.size / 2]
        }

        private fun query(host: String, timeout: Int, retries: Int, rootDelay: Float): Long? {
            var error: IOException? = null
            // Makes retries + 1 attempts. An attempt that gets a reply returns from query at once,
            // whether the reply is used or rejected as slow, so only IOExceptions lead to another
            // try.
            repeat(retries + 1) {
                try {
                    DatagramSocket().use { socket ->
                        socket.soTimeout = timeout
                        val request = ByteArray(48).also { it[0] = 0x1B } // version 3, client mode
                        val sent = System.currentTimeMillis()
                        socket.connect(InetAddress.getByName(host), 123)
                        socket.send(DatagramPacket(request, request.size))
                        val reply = DatagramPacket(ByteArray(48), 48)
                        socket.receive(reply)
                        val received = System.currentTimeMillis()
                        // The limit applies to the locally measured round trip: with 500, a reply
                        // after 620 ms returns null and is not retried.
                        if (received - sent > rootDelay) return null
                        val serverTime = ntpMillis(reply.data, 40)
                        // The offset is the server's transmit time minus the midpoint of send and
                        // receive. For example, sent 1000, received 1100 and server 5050 give 5050
                        // − 1050 = 4000 ms.
                        return serverTime - (sent + received) / 2
                    }
                } catch (e: IOException) {
                    error = e
                }
            }
            // Reached only when every attempt threw; rethrows the last IOException.
            throw error!!
        }

        private fun ntpMillis(data: ByteArray, at: Int): Long {
            // Reads four bytes big-endian as an unsigned 32-bit value in a Long. Masking with 0xFF
            // stops negative bytes from sign-extending.
            fun word(i: Int) = (0..3).fold(0L) { v, b -> (v shl 8) or (data[i + b].toLong() and 0xFF) }
            val seconds = word(at) - 2208988800L // NTP counts from 1900
            // The second word is a fraction of a second in units of 2^-32, so multiplying by 1000
            // and dividing by 2^32 gives milliseconds; for example, 0x80000000 gives 500.
            return seconds * 1000 + word(at + 4) * 1000 / 0x100000000L
        }
    }
}
