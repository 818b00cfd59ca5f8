/*
 * Holds a configuration block that Gson fills from a JSON object whose keys are short codes, each
 * mapping to an array of LangTopic entries. Each property reads only the key named in its
 * SerializedName, so renaming a property leaves the JSON mapping unchanged. Every property carries
 * Expose, so all of them are read and written both with and without Gson's expose-only filter. A
 * caller picks the list for one key by its property and must handle null.
 */
package com.selmemex.mobilesdk.model.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every list is nullable because Gson leaves a property null when its key is absent or holds JSON
 * null, e.g. a payload with only "en" yields en set and the rest null. Data-class equality
 * compares all the lists, so two instances differ if any one key's topics differ.
 */
data class Topics(
    @SerializedName("en")
    @Expose
    val en: List<LangTopic>?,
    @SerializedName("at")
    @Expose
    val at: List<LangTopic>?,
    @SerializedName("be")
    @Expose
    val be: List<LangTopic>?,
    @SerializedName("bg")
    @Expose
    val bg: List<LangTopic>?,
    @SerializedName("ca")
    @Expose
    val ca: List<LangTopic>?,
    @SerializedName("hr")
    @Expose
    val hr: List<LangTopic>?,
    @SerializedName("cy")
    @Expose
    val cy: List<LangTopic>?,
    @SerializedName("cs")
    @Expose
    val cs: List<LangTopic>?,
    @SerializedName("da")
    @Expose
    val da: List<LangTopic>?,
    @SerializedName("de")
    @Expose
    val de: List<LangTopic>?,
    @SerializedName("sv")
    @Expose
    val sv: List<LangTopic>?,
    @SerializedName("fi")
    @Expose
    val fi: List<LangTopic>?,
    @SerializedName("fr")
    @Expose
    val fr: List<LangTopic>?,
    @SerializedName("el")
    @Expose
    val el: List<LangTopic>?,
    @SerializedName("et")
    @Expose
    val et: List<LangTopic>?,
    @SerializedName("hu")
    @Expose
    val hu: List<LangTopic>?,
    @SerializedName("ie")
    @Expose
    val ie: List<LangTopic>?,
    @SerializedName("it")
    @Expose
    val it: List<LangTopic>?,
    @SerializedName("lv")
    @Expose
    val lv: List<LangTopic>?,
    @SerializedName("lt")
    @Expose
    val lt: List<LangTopic>?,
    @SerializedName("mt")
    @Expose
    val mt: List<LangTopic>?,
    @SerializedName("nl")
    @Expose
    val nl: List<LangTopic>?,
    @SerializedName("no")
    @Expose
    val no: List<LangTopic>?,
    @SerializedName("pl")
    @Expose
    val pl: List<LangTopic>?,
    @SerializedName("pt")
    @Expose
    val pt: List<LangTopic>?,
    @SerializedName("ro")
    @Expose
    val ro: List<LangTopic>?,
    @SerializedName("ru")
    @Expose
    val ru: List<LangTopic>?,
    @SerializedName("sk")
    @Expose
    val sk: List<LangTopic>?,
    @SerializedName("sl")
    @Expose
    val sl: List<LangTopic>?,
    @SerializedName("si")
    @Expose
    val si: List<LangTopic>?,
    @SerializedName("es")
    @Expose
    val es: List<LangTopic>?,
    @SerializedName("se")
    @Expose
    val se: List<LangTopic>?,
    @SerializedName("tr")
    @Expose
    val tr: List<LangTopic>?,
    @SerializedName("zh")
    @Expose
    val zh: List<LangTopic>?
)
