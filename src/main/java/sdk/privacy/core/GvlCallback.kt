/*
 * Feeds the vendor list request's outcome into GvlProvider: a received list is stored and
 * published at once, while an error is logged and the database copy is loaded on the IO
 * dispatcher.
 */
package sdk.privacy.core

import com.selmemex.mobilesdk.model.VendorList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/** The vendor list server's answer; without one, the stored list. */
class GvlCallback(private val gvlProvider: GvlProvider) {
    fun onVendorList(vendorList: VendorList) {
        gvlProvider.store(vendorList)
    }

    fun onError(message: String) {
        Timber.w("$message, the stored vendor list is used.")
        CoroutineScope(Dispatchers.IO).launch { gvlProvider.loadOfflineVendorList() }
    }
}
