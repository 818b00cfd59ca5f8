/*
 * Gson-mapped holder for one nullable httpGetLimit integer, left null when the JSON omits it.
 */
package com.selmemex.mobilesdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class Overflow(
    @SerializedName("httpGetLimit")
    @Expose
    val httpGetLimit: Int?
)
