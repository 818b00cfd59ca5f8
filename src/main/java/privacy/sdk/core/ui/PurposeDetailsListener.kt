package privacy.sdk.core.ui

/** The consent screens' host, which opens and closes the details pages. */
interface PurposeDetailsListener {
    fun openVendorDetails(id: Int, type: Int)
    fun openPurposeDetails(purposeId: Int, purposeType: Int, previousPage: Int)
    fun openPurposeDetailsAfterPreferences(purposeId: Int, purposeType: Int, previousPage: Int)
    fun selectPreferenceTab(isPurposeTab: Boolean)
    fun onPurposeDetailsClosed()
    fun onVendorDetailsClosed()
}
