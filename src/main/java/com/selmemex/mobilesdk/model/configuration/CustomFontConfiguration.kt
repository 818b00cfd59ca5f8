/*
 * Maps a custom font switch and three font names from JSON; the @SerializedName keys, not the
 * differing property names, fix the wire format.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CustomFontConfiguration(
    @Expose @SerializedName("useCustomFont") var useCustomProvidedFont: Boolean?,
    @Expose @SerializedName("regularFontName") var androidRegularFontName: String?,
    @Expose @SerializedName("semiBoldFontName") var androidSemiBoldFontName: String?,
    @Expose @SerializedName("boldFontName") var androidBoldFontName: String?
)
