package com.selmemex.mobilesdk.model.configuration.v2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** After how many seconds the consent screens are shown again (see ConsentWallController). */
data class Delay(
    @Expose @SerializedName("accept") val accept: Long?,
    @Expose @SerializedName("reject") val reject: Long?,
    @Expose @SerializedName("vendorChange") val vendorChange: Long?,
    @Expose @SerializedName("configChange") val configChange: Long?
)
