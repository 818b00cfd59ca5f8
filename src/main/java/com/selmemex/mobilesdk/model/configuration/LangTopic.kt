/*
 * Carries one topic's texts and display flags, filled by Gson from JSON keys named like each
 * property.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson leaves a field null when its key is absent, so callers
 * must choose their own default for each text and flag.
 */
data class LangTopic(
    @Expose @SerializedName("title") val title: String?,
    @Expose @SerializedName("icon") val icon: String?,
    @Expose @SerializedName("text") val text: String?,
    @Expose @SerializedName("tip") val tip: String?,
    @Expose @SerializedName("displayPurposes") val displayPurposes: Boolean?,
    @Expose @SerializedName("expanded") val expanded: Boolean?,
    @Expose @SerializedName("showOnNotice") val showOnNotice: Boolean?,
    @Expose @SerializedName("required") val required: Boolean?,
    @Expose @SerializedName("expandedOnNotice") val expandedOnNotice: Boolean?
)
