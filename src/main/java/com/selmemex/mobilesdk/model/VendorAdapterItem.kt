package com.selmemex.mobilesdk.model

/**
 * A row of the vendor lists: its id, name, switch state, row type (what the list's adapter shows),
 * whether it is a custom vendor and whether it has legitimate-interest purposes.
 */
data class VendorAdapterItem(
    val id: Int? = null,
    val name: String? = null,
    var userConsent: Boolean? = null,
    val type: Int,
    val isCustom: Boolean = false,
    val hasPurposes: Boolean = false
) {
    var isTurned: Boolean?
        get() = userConsent
        set(value) { userConsent = value }
    var turned: Boolean
        get() = userConsent == true
        set(value) { userConsent = value }
}
