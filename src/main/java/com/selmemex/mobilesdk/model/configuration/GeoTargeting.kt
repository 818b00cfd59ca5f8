/*
 * Maps an allCountries flag, a countries string list and an includeSelection flag from JSON; each
 * is nullable, so an absent key reads as null.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GeoTargeting(
    @Expose @SerializedName("allCountries") val allCountries: Boolean?,
    @Expose @SerializedName("countries") val countries: List<String>?,
    @Expose @SerializedName("includeSelection") val includeSelection: Boolean?,
)
