/*
 * Holds the look of one display mode as Gson reads it from JSON: a dark-mode flag, color strings,
 * header logo and title, and settings for four buttons. Every field is nullable, so a key missing
 * from the JSON leaves that field null instead of failing the parse.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UiConfig(
    @SerializedName("isDarkMode")
    @Expose
    val isDarkMode: Boolean?,
    @SerializedName("backgroundColor")
    @Expose
    var backgroundColor: String?,
    @SerializedName("headerColor")
    @Expose
    var headerColor: String?,
    @SerializedName("tabTitleFontColor")
    @Expose
    var tabTitleFontColor: String?,
    @SerializedName("paragraphFontColor")
    @Expose
    var paragraphFontColor: String?,
    @SerializedName("accentFontColor")
    @Expose
    var accentFontColor: String?,
    @SerializedName("navigationLinkFontColor")
    @Expose
    var navigationLinkFontColor: String?,
    @SerializedName("acceptBtn")
    @Expose
    val acceptButton: ButtonConfig?,
    @SerializedName("saveAndExitBtn")
    @Expose
    val saveAndExitButton: ButtonConfig?,
    @SerializedName("denyBtn")
    @Expose
    val denyButton: ButtonConfig?,
    @SerializedName("manageSettingsBtn")
    @Expose
    val manageSettingsBtn: ButtonConfig?,
    @SerializedName("headerLogoUrl")
    @Expose
    val headerLogoUrl: String?,
    @SerializedName("headerTitle")
    @Expose
    val headerTitle: String?
) {
}
