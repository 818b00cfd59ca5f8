package sdk.privacy.core.ui.vendors.callbacks

/** The vendor list's switches. */
interface VendorSwitchCallback {
    fun onConsentClick(isTurned: Boolean)
    fun onSwitchClicked(position: Int)
    fun onPublisherSwitchClick()
}

/** The vendor list's names, which open the details. */
interface VendorItemClickCallback {
    fun onItemNameClicked(vendorId: Int, position: Int)
    fun onPublisherClick(position: Int)
}
