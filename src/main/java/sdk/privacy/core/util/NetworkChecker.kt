/*
 * Reports whether the active network is connected, using the older NetworkInfo API. The result is
 * false when there is no ConnectivityManager or no active network.
 */
package sdk.privacy.core.util

import android.content.Context
import android.net.ConnectivityManager

class NetworkChecker(private val context: Context) {
    @Suppress("DEPRECATION")
    fun isOnline(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
