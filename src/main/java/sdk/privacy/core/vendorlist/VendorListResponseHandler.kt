/*
 * Turns the vendor-list call's result into one callback. A successful response with a body goes to
 * onVendorList; anything else goes to onError with the HTTP code or the failure's message.
 */
package sdk.privacy.core.vendorlist

import com.selmemex.mobilesdk.model.VendorList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VendorListResponseHandler(private val request: VendorListRequest) : Callback<VendorList> {
    override fun onResponse(call: Call<VendorList>, response: Response<VendorList>) {
        val vendorList = response.body()
        // A successful response with no body also goes to onError, reported with its success code.
        if (response.isSuccessful && vendorList != null) request.callback.onVendorList(vendorList)
        else request.callback.onError("Vendor list not loaded: HTTP ${response.code()}")
    }

    override fun onFailure(call: Call<VendorList>, t: Throwable) {
        request.callback.onError(t.message ?: t.toString())
    }
}
