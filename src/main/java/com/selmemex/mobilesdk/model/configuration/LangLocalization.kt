package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One language's texts of the consent screens. */
data class LangLocalization(
    @Expose @SerializedName("introTitle") val introTitle: String?,
    @Expose @SerializedName("introDescription") val introDescription: String?
)
