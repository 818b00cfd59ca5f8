package com.selmemex.mobilesdk.model.configuration.v2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selmemex.mobilesdk.model.Vendor
import com.selmemex.mobilesdk.tcstring.core.PublisherRestrictionEntry

/**
 * What the app asks consent for besides the global vendor list: its own (custom) vendors, and the
 * publisher's purposes and restrictions.
 */
data class ConsentDataConfiguration(
    @Expose @SerializedName("vendors") val vendors: List<Vendor>?,
    @Expose @SerializedName("handleLegIntOnAcceptAndDenyAll") val handleLegIntOnAcceptAndDenyAll: Boolean?,
    @Expose @SerializedName("purposeOneTreatment") val purposeOneTreatment: Boolean?,
    @Expose @SerializedName("publisherCC") val publisherCC: String?,
    @Expose @SerializedName("publisher") val publisher: PublisherConfiguration?,
    @Expose @SerializedName("publisherRestrictions") val publisherRestrictions: List<PublisherRestrictionEntry>?
) {
    /** Vendor ids are positive and every publisher restriction is complete. */
    val isValid: Boolean
        get() = vendors.orEmpty().all { it.id > 0 } && publisherRestrictions.orEmpty().all { it.isValid() }
}
