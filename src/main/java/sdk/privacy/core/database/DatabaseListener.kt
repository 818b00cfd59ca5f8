/*
 * GvlProvider calls onReady when a vendor list is loaded, otherwise onFailed.
 */
package sdk.privacy.core.database

interface DatabaseListener {
    fun onReady()
    fun onFailed()
}
