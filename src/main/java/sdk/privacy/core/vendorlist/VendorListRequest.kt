/*
 * Pairs the API client with the callback that receives the vendor list, and holds the current
 * call, which is null until one is set.
 */
package sdk.privacy.core.vendorlist

import com.selmemex.mobilesdk.model.VendorList
import retrofit2.Call
import sdk.privacy.core.GvlCallback
import sdk.privacy.core.network.ApiClient

class VendorListRequest(val apiClient: ApiClient, val callback: GvlCallback) {
    var vendorListCall: Call<VendorList>? = null
}
