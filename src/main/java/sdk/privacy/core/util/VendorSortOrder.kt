package sdk.privacy.core.util

import com.selmemex.mobilesdk.model.Vendor

/** Vendors by name (ignoring case), then by id. */
object VendorSortOrder : Comparator<Vendor> {
    override fun compare(a: Vendor, b: Vendor) =
        compareBy<Vendor>({ it.name?.lowercase() }, { it.id }).compare(a, b)
}
