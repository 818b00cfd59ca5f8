package privacy.sdk.core.ui

/** The consent screens' host, told when the user grants a purpose or a vendor. */
interface ManagerListener {
    fun onPurposeAccepted(id: Int?, type: Int?)
    fun applyPurposeSwitches(vendorId: Int?)
}
