/*
 * Holds the global consent-screen UI settings read from JSON by Gson, which maps each property
 * from the key named in its SerializedName annotation. Expose marks every property for Gson runs
 * that only handle exposed fields. Every property is nullable, so a key missing from the JSON
 * leaves null and callers must choose their own fallback.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The default of true on headerShowCloseBtn holds only for Kotlin calls that omit that argument.
 * Gson with no registered creator skips this constructor, so a missing key still gives null.
 */
data class GlobalUIConfig(
    @Expose
    @SerializedName("acceptBtnVisibility")
    var acceptBtnVisibility: Boolean?,

    @Expose
    @SerializedName("acceptAllDialogEnabled")
    var acceptAllDialogEnabled: Boolean?,

    @Expose
    @SerializedName("saveAndExitDialogEnabled")
    var saveAndExitDialogEnabled: Boolean?,

    @Expose
    @SerializedName("saveAndExitEnabled")
    var saveAndExitEnabled: Boolean?,

    @Expose
    @SerializedName("denyBtnVisibility")
    var denyBtnVisibility: Boolean?,

    @Expose
    @SerializedName("denyAllDialogEnabled")
    var denyAllDialogEnabled: Boolean?,

    @Expose
    @SerializedName("denyAllAction")
    var denyAllAction: Int?,

    @Expose
    @SerializedName("denyRestrictions")
    var denyRestrictions: Int?,

    @Expose
    @SerializedName("headerShowCloseBtn")
    var headerShowCloseBtn: Boolean? = true,

    @Expose
    @SerializedName("headerShowLogo")
    var headerShowLogo: Boolean?,

    @Expose
    @SerializedName("closeDialogEnabled")
    var closeDialogEnabled: Boolean?,

    @Expose
    @SerializedName("titleAlignment")
    var titleAlignment: String?,

    @Expose
    @SerializedName("rejectAllFirstLayerVisibility")
    var rejectAllFirstLayerVisibility: Boolean?,

    @Expose
    @SerializedName("rejectAllSecondLayerVisibility")
    var rejectAllSecondLayerVisibility: Boolean?,

    @Expose
    @SerializedName("backToNoticeVisibility")
    var backToNoticeVisibility: Boolean?,

    @Expose
    @SerializedName("androidCustomFont")
    var androidCustomFont: CustomFontConfiguration?
)
