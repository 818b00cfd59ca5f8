/*
 * Pairs a country and a region, each read from the JSON key of the same name.
 */
package com.selmemex.mobilesdk.model

import com.google.gson.annotations.SerializedName

data class Geolocation(
        @SerializedName("country") var country: String,
        @SerializedName("region") var region: String
)
