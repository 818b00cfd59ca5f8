/*
 * Maps two hide flags and an integer list named stacks from JSON through Gson.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Disclosure(
  @Expose @SerializedName("hideCustomPurposes") val hideCustomPurposes: Boolean,
  @Expose @SerializedName("hide") val hide: Boolean,
  @Expose @SerializedName("stacks") val stacks: List<Int>,
)
