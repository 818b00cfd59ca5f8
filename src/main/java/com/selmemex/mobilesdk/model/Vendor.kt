package com.selmemex.mobilesdk.model

import androidx.room.Entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A vendor of the global vendor list, or one of the configuration's own (custom) vendors, whose
 * consents go into a TC string of their own.
 */
@Entity(tableName = "vendors", primaryKeys = ["id", "isCustom"])
data class Vendor(
    @Expose @SerializedName("id") val id: Int,
    @Expose @SerializedName("name") val name: String?,
    @Expose @SerializedName("purposes") val purposes: List<Int>?,
    @Expose @SerializedName("legIntPurposes") val legIntPurposes: List<Int>?,
    @Expose @SerializedName("specialPurposes") val specialPurposes: List<Int>?,
    @Expose @SerializedName("features") val features: List<Int>?,
    @Expose @SerializedName("specialFeatures") val specialFeatures: List<Int>?,
    @Expose @SerializedName("policyUrl") val policyUrl: String?
) {
    @Expose @SerializedName("isCustom")
    var isCustom: Boolean = false
}
