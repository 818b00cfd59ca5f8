/*
 * Holds per-language localization blocks read from JSON by Gson. Each constructor property is
 * bound to the JSON key given in its SerializedName and holds a nullable LangLocalization, so a
 * language key missing from the payload leaves its property null. Callers pick a language by
 * reading the matching property and must handle null for every one of them.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property carries Expose, so it stays included when Gson is built with
 * excludeFieldsWithoutExposeAnnotation. Only en is a var, so it alone can be reassigned after
 * parsing; the other 33 are read-only, and copy() is the way to get a changed instance. As a data
 * class, equals and hashCode compare all 34 properties.
 */
data class Localization(
    @Expose @SerializedName("en") var en: LangLocalization?,
    @Expose @SerializedName("at") val at: LangLocalization?,
    @Expose @SerializedName("be") val be: LangLocalization?,
    @Expose @SerializedName("bg") val bg: LangLocalization?,
    @Expose @SerializedName("ca") val ca: LangLocalization?,
    @Expose @SerializedName("hr") val hr: LangLocalization?,
    @Expose @SerializedName("cy") val cy: LangLocalization?,
    @Expose @SerializedName("cs") val cs: LangLocalization?,
    @Expose @SerializedName("da") val da: LangLocalization?,
    @Expose @SerializedName("fi") val fi: LangLocalization?,
    @Expose @SerializedName("fr") val fr: LangLocalization?,

    @Expose @SerializedName("de") val de: LangLocalization?,
    @Expose @SerializedName("sv") val sv: LangLocalization?,
    @Expose @SerializedName("el") val el: LangLocalization?,
    @Expose @SerializedName("et") val et: LangLocalization?,
    @Expose @SerializedName("hu") val hu: LangLocalization?,
    @Expose @SerializedName("ie") val ie: LangLocalization?,
    @Expose @SerializedName("it") val it: LangLocalization?,
    @Expose @SerializedName("lv") val lv: LangLocalization?,
    @Expose @SerializedName("lt") val lt: LangLocalization?,
    @Expose @SerializedName("mt") val mt: LangLocalization?,
    @Expose @SerializedName("nl") val nl: LangLocalization?,
    @Expose @SerializedName("no") val no: LangLocalization?,
    @Expose @SerializedName("pl") val pl: LangLocalization?,
    @Expose @SerializedName("pt") val pt: LangLocalization?,
    @Expose @SerializedName("ro") val ro: LangLocalization?,
    @Expose @SerializedName("ru") val ru: LangLocalization?,
    @Expose @SerializedName("sk") val sk: LangLocalization?,
    @Expose @SerializedName("sl") val sl: LangLocalization?,
    @Expose @SerializedName("si") val si: LangLocalization?,
    @Expose @SerializedName("es") val es: LangLocalization?,
    @Expose @SerializedName("se") val se: LangLocalization?,
    @Expose @SerializedName("tr") val tr: LangLocalization?,
    @Expose @SerializedName("zh") val zh: LangLocalization?
)
