/*
 * Functional interface for a lambda that receives a nullable VendorList and a nullable Error,
 * called directly via invoke.
 */
package com.selmemex.mobilesdk.lrcallbacks

import com.selmemex.mobilesdk.Error
import com.selmemex.mobilesdk.model.VendorList

fun interface LRGlobalVendorListCallback {
    operator fun invoke(vendorList: VendorList?, error: Error?)
}
