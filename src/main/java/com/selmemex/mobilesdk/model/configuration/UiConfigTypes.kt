/*
 * Groups a GlobalUIConfig with two UiConfig sets under the darkMode and normalMode keys; any of
 * the three is null when its JSON key is absent.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UiConfigTypes(
    @SerializedName("globalUiConfig")
    @Expose
    var globalUiConfig: GlobalUIConfig?,

    @SerializedName("darkMode")
    @Expose
    var darkMode: UiConfig?,

    @SerializedName("normalMode")
    @Expose
    var normalMode: UiConfig?
) {
}
