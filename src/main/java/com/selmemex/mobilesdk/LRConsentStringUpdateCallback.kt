package com.selmemex.mobilesdk

/**
 * Told when a consent string was stored (or could not be); the custom one is the string of the
 * configuration's custom vendors.
 */
interface LRConsentStringUpdateCallback {
    fun vendorStringUpdated(consentString: String)
    fun vendorStringUpdateFailed()
    fun customVendorStringUpdated(consentString: String)
    fun customVendorStringUpdateFailed()
}
