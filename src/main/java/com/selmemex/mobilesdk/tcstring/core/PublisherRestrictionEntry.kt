/*
 * Holds a publisher restriction read from JSON, with vendors under the key restrictedVendors, and
 * checks that every field is present and in range.
 */
package com.selmemex.mobilesdk.tcstring.core

import com.google.gson.annotations.SerializedName
import com.selmemex.mobilesdk.model.PubRestrictionType

data class PublisherRestrictionEntry(
    val purposeId: Int?,
    val restrictionType: Int?,
    @SerializedName("restrictedVendors") val vendors: Set<Int>?
) {
    fun isValid(): Boolean {
        if (purposeId == null || restrictionType == null || vendors == null)
            return false
        // The bounds are inclusive, and an empty vendor set passes because all() is true when
        // there are no elements.
        return restrictionType in PubRestrictionType.NOT_ALLOWED.value..PubRestrictionType.UNDEFINED.value &&
                purposeId > 0 &&
                vendors.all { it > 0 }
    }
}
