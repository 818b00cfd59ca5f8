/*
 * Models a feature as both a Room row in the features table and a Gson payload, with per-language
 * texts kept in languageMap. getTranslated builds a localized copy from that map. Equality,
 * hashing and string output each cover the same five fields. The companion object maps a fixed set
 * of feature ids to drawable icons.
 */
package com.selmemex.mobilesdk.model

import privacy.sdk.core.storage.ConsentTypeConverters

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selmemex.mobilesdk.R

import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import org.apache.commons.lang3.builder.ToStringBuilder

@Entity(tableName = "features")
@TypeConverters(ConsentTypeConverters::class)
data class Feature(
    @Expose @SerializedName("id") @PrimaryKey val id: Int,
    @Expose @SerializedName("name") val name: String?,
    @Expose @SerializedName("description") val description: String?,
    @Expose @SerializedName("descriptionLegal") val descriptionLegal: String?,
    var languageMap: MutableMap<String, Translation>?
) {

    /**
     * For "en" this returns this object unchanged. Any other code builds a copy whose name and
     * descriptions come from that language's Translation entry. Each text becomes empty when the
     * map or the entry is absent: for "de" with no "de" key, all three texts are empty. The id and
     * the map carry over.
     */
    fun getTranslated(language: String): Feature {
        return when(language) {
            "en" -> this
            else -> Feature(
                id = id,
                name = languageMap?.get(language)?.name ?: "",
                description = languageMap?.get(language)?.description ?: "",
                descriptionLegal = languageMap?.get(language)?.descriptionLegal ?: "",
                languageMap = languageMap
            )
        }
    }

    /**
     * Because id is never null, a null or non-Feature argument fails at the first append and
     * compares unequal. A Feature matches only when all five fields, the translation map included,
     * match.
     */
    override fun equals(other: Any?) = EqualsBuilder()
        .append(id, (other as? Feature)?.id)
        .append(name, (other as? Feature)?.name)
        .append(description, (other as? Feature)?.description)
        .append(descriptionLegal, (other as? Feature)?.descriptionLegal)
        .append(languageMap, (other as? Feature)?.languageMap)
        .isEquals

    override fun hashCode() =
        HashCodeBuilder()
            .append(id)
            .append(name)
            .append(description)
            .append(descriptionLegal)
            .append(languageMap)
            .toHashCode()

    override fun toString() =
        ToStringBuilder(this)
            .append("id", id)
            .append("name", name)
            .append("description", description)
            .append("descriptionLegal", descriptionLegal)
            .append("languageMap", languageMap).toString()

    companion object Icons {
        // Only ids 1 to 3 and 25 to 30 have an icon here.
        private val icons = mutableMapOf(
                1 to R.drawable.ic_28,
                2 to R.drawable.ic_29,
                3 to R.drawable.ic_30,
                25 to R.drawable.ic_70,
                26 to R.drawable.ic_10,
                27 to R.drawable.ic_72,
                28 to R.drawable.ic_71,
                29 to R.drawable.ic_74,
                30 to R.drawable.ic_73
        )

        // Any id not in the table, such as 4, yields 0 instead of a drawable resource id.
        fun getIconById(id: Int) = icons.getOrElse(id) { 0 }
    }
}
