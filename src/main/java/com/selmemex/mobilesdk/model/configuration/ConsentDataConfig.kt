/*
 * Bundles the vendors and legIntVendors lists, the handleLegIntOnAcceptAndDenyAll flag and a
 * PublisherConfiguration into one Gson-mapped object. The types are non-null, but Gson sets fields
 * by reflection, so an absent key can still leave null.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selmemex.mobilesdk.model.Vendor
import com.selmemex.mobilesdk.model.configuration.v2.PublisherConfiguration

data class ConsentDataConfig(
    @Expose @SerializedName("vendors") val vendors: List<Vendor>,
    @Expose @SerializedName("legIntVendors") val legIntVendors: List<Vendor>,
    @Expose @SerializedName("handleLegIntOnAcceptAndDenyAll") val handleLegIntOnAcceptAndDenyAll: Boolean,
    @Expose @SerializedName("publisher") val publisher: PublisherConfiguration
)
