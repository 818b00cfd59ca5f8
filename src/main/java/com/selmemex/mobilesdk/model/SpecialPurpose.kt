/*
 * Holds one special purpose as parsed from JSON by Gson and stored as a Room row in
 * "special_purposes", keyed by id. Translations sit in languageMap and are stored through
 * ConsentTypeConverters. getTranslated builds a localized copy from that map. The companion maps
 * ids to drawable resources. equals and hashCode use the same five fields, so equal objects hash
 * alike.
 */
package com.selmemex.mobilesdk.model

import privacy.sdk.core.storage.ConsentTypeConverters
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import com.selmemex.mobilesdk.R
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import org.apache.commons.lang3.builder.ToStringBuilder

/**
 * Special Purpose model.
 *
 * This model has the special purpose information
 * read from JSON.
 */
@Entity(tableName = "special_purposes")
@TypeConverters(ConsentTypeConverters::class)
data class SpecialPurpose(
    @SerializedName("id")
    @PrimaryKey
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("descriptionLegal")
    val descriptionLegal: String?,
    var languageMap: Map<String, Translation>?
) {
    companion object Icons {
        /**
         * The map is shared by every instance and is mutable, so any entry added at runtime
         * changes all later lookups.
         */
        val icons: MutableMap<Int, Int> = mutableMapOf(
            1 to R.drawable.ic_26,
            2 to R.drawable.ic_27,
            25 to R.drawable.ic_70,
            26 to R.drawable.ic_10,
            27 to R.drawable.ic_72,
            28 to R.drawable.ic_71,
            29 to R.drawable.ic_74,
            30 to R.drawable.ic_73
        )
        /**
         * Ids with no entry give 0 instead of null. For example, getIconById(3) returns 0.
         */
        fun getIconById(id: Int) = icons[id] ?: 0
    }

    override fun equals(obj: Any?): Boolean {
        // Null or any other type is never equal.
        return if (obj !is SpecialPurpose) {
            false
        } else {
            val other: SpecialPurpose = obj
            EqualsBuilder()
                .append(this.id, other.id)
                .append(this.name, other.name)
                .append(this.description, other.description)
                .append(this.descriptionLegal, other.descriptionLegal)
                .append(this.languageMap, other.languageMap)
                .isEquals
        }
    }

    fun getTranslated(
        language: String
    ): SpecialPurpose {
        // "en" returns this same instance. Any other code builds a new object.
        return if (language == "en") {
            this
        } else {
            val name: String
            val description: String
            val descriptionLegal: String
            val transl = languageMap?.get(language)
            // A missing language or field gives an empty string, not the English text. For
            // example, "de" with no "de" entry gives name "".
            name = transl?.name ?: ""
            description = transl?.description ?: ""
            descriptionLegal = transl?.descriptionLegal ?: ""
            // languageMap is carried over, so the copy can be translated again later.
            SpecialPurpose(id, name, description, descriptionLegal, languageMap)
        }
    }

    /**
     * Appends the same fields in the same order as equals.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder()
            .append(this.id)
            .append(this.name)
            .append(this.description)
            .append(this.descriptionLegal)
            .append(this.languageMap)
            .toHashCode()
    }

    override fun toString(): String {
        return ToStringBuilder(this)
            .append("id", id)
            .append("name", name)
            .append("description", description)
            .append("descriptionLegal", descriptionLegal)
            .append("languageMap", languageMap)
            .toString()
    }
}
