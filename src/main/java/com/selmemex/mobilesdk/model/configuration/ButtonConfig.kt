/*
 * Describes how a button is drawn: colors, a border shape name and a shadow flag, read from JSON
 * through Gson's @Expose and @SerializedName mapping. The companion object supplies built-in
 * defaults for four buttons (accept, deny, manage settings, and save and exit), each with a normal
 * and a dark variant. A public getter takes isDarkMode, picks one private builder and returns a
 * new instance from it on every call.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a payload that omits a key leaves null here; nothing in this class
 * falls back to the companion defaults on its own.
 */
data class ButtonConfig(
    @Expose @SerializedName("bgColor") val bgColor: String?,
    @Expose @SerializedName("strokeColor") val strokeColor: String?,
    @Expose @SerializedName("textColor") val textColor: String?,
    @Expose @SerializedName("borderShape") val borderShape: String?,
    @Expose @SerializedName("showShadow") val showShadow: Boolean?,
) {
    companion object DefaultButton {
        /**
         * The colors mix eight-digit and six-digit hex strings, so whatever reads them must accept
         * both forms.
         */
        private fun acceptBtnNormalMode() =
            ButtonConfig(
                bgColor = "#FFF68D2E",
                strokeColor = "#FFF68D2E",
                textColor = "#ffffff",
                borderShape = "rounded",
                showShadow = false
            )

        /**
         * This holds the same values as the normal accept variant, so isDarkMode changes nothing
         * for this button.
         */
        private fun acceptBtnDarkMode() =
            ButtonConfig(
                bgColor = "#FFF68D2E",
                strokeColor = "#FFF68D2E",
                textColor = "#ffffff",
                borderShape = "rounded",
                showShadow = false
            )

        private fun denyBtnNormalMode() =
            ButtonConfig(
                bgColor = "#ffffff",
                strokeColor = "#4a4949",
                textColor = "#000000",
                borderShape = "rounded",
                showShadow = true
            )

        /**
         * This inverts the normal deny scheme, using a black background with white stroke and
         * text.
         */
        private fun denyBtnDarkMode() =
            ButtonConfig(
                bgColor = "#000000",
                strokeColor = "#ffffff",
                textColor = "#ffffff",
                borderShape = "rounded",
                showShadow = true
            )

        private fun manageSettingsBtnNormalMode() =
            ButtonConfig(
                bgColor = "#ffffff",
                strokeColor = "#FFF68D2E",
                textColor = "#FFF68D2E",
                borderShape = "rounded",
                showShadow = true
            )

        private fun manageSettingsBtnDarkMode() =
            ButtonConfig(
                bgColor = "#000000",
                strokeColor = "#FFF68D2E",
                textColor = "#FFF68D2E",
                borderShape = "rounded",
                showShadow = true
            )

        /**
         * The colors match the manage settings button in each mode; only showShadow differs, false
         * here against true there.
         */
        private fun saveAndExitBtnNormalMode() =
            ButtonConfig(
                bgColor = "#ffffff",
                strokeColor = "#FFF68D2E",
                textColor = "#FFF68D2E",
                borderShape = "rounded",
                showShadow = false
            )

        private fun saveAndExitBtnDarkMode() =
            ButtonConfig(
                bgColor = "#000000",
                strokeColor = "#FFF68D2E",
                textColor = "#FFF68D2E",
                borderShape = "rounded",
                showShadow = false
            )

        /**
         * Each getter builds a fresh object, so callers can keep a result without sharing it with
         * other calls.
         */
        fun getAcceptButton(isDarkMode: Boolean): ButtonConfig {
            return if (isDarkMode) acceptBtnDarkMode() else acceptBtnNormalMode()
        }

        fun getDenyButton(isDarkMode: Boolean): ButtonConfig {
            return if (isDarkMode) denyBtnDarkMode() else denyBtnNormalMode()
        }

        fun getManageSettingsButton(isDarkMode: Boolean): ButtonConfig {
            return if (isDarkMode) manageSettingsBtnDarkMode() else manageSettingsBtnNormalMode()
        }

        fun getSaveAndExitButton(isDarkMode: Boolean): ButtonConfig {
            return if (isDarkMode) saveAndExitBtnDarkMode() else saveAndExitBtnNormalMode()
        }
    }
}
