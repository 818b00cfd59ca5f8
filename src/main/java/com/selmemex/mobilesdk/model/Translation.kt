package com.selmemex.mobilesdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One language's texts of a purpose, feature or stack. */
data class Translation(
    @Expose @SerializedName("name") val name: String?,
    @Expose @SerializedName("description") val description: String?,
    @Expose @SerializedName("descriptionLegal") val descriptionLegal: String?
)
