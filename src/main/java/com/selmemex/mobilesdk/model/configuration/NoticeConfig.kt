/*
 * Gson model of notice settings. Its single text field is nullable and stays null when the key is
 * absent.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NoticeConfig(
    @Expose @SerializedName("resurfacingElaboration") val resurfacingElaboration: String?
)
