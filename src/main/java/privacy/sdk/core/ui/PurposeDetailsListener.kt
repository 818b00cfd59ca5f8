package privacy.sdk.core.ui

/**
 * The consent screens' host, which opens and closes the details pages. The fragments call it by
 * the names at the bottom, which lead to the host's.
 */
interface PurposeDetailsListener {
    fun openVendorDetails(id: Int, type: Int)
    fun openPurposeDetails(purposeId: Int, purposeType: Int, previousPage: Int)
    fun openPurposeDetailsAfterPreferences(purposeId: Int, purposeType: Int, previousPage: Int)
    fun selectPreferenceTab(isPurposeTab: Boolean)
    fun onPurposeDetailsClosed()
    fun onVendorDetailsClosed()

    fun onPurposeDetailsRequested(id: Int, type: Int, position: Int) = openPurposeDetailsAfterPreferences(id, type, position)
    fun onPurposeVendorSelected(id: Int, type: Int, position: Int) = openPurposeDetailsAfterPreferences(id, type, position)
    fun showDetails(id: Int, type: Int, position: Int) = openPurposeDetails(id, type, position)
    fun onNameClicked(id: Int, listOf: Int, position: Int) = openPurposeDetails(id, listOf, position)
    fun onVendorItemSelected(vendorId: Int, position: Int) = openVendorDetails(vendorId, position)
    fun onItemNameClicked(id: Int, position: Int) = openVendorDetails(id, position)
    fun onTabSelected(isPurposeTab: Boolean) = selectPreferenceTab(isPurposeTab)
    fun clearPurposes() = onPurposeDetailsClosed()
    fun clearVendors() = onVendorDetailsClosed()
}
