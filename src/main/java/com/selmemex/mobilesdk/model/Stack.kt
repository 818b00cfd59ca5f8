/*
 * A stack groups purpose and special-feature ids under a name and description, parsed by Gson and
 * kept as a Room row in "stacks". The id lists are marked @Ignore, so Room leaves them out of the
 * table. getTranslated swaps in localized text from languageMap. equals, hashCode and toString all
 * cover the same six fields.
 */
package com.selmemex.mobilesdk.model

import privacy.sdk.core.storage.ConsentTypeConverters
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import org.apache.commons.lang3.builder.ToStringBuilder

/**
 * With autoGenerate off, the id must come from the JSON. Two stacks with the same id share one
 * primary key.
 */
@Entity(tableName = "stacks")
@TypeConverters(ConsentTypeConverters::class)
data class Stack(
    @Expose
    @SerializedName("id")
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0,
    @Expose
    @SerializedName("purposes")
    @Ignore
    var purposes: List<Int>? = listOf(),
    @Expose
    @SerializedName("specialFeatures")
    @Ignore
    var specialFeatures: List<Int>? = listOf(),
    @Expose
    @SerializedName("name")
    var name: String? = "",
    @Expose
    @SerializedName("description")
    var description: String? = "",
    var languageMap: Map<String, Translation>? = null
) {

    /**
     * Lists are compared by their elements, so the purposes and specialFeatures ids must match in
     * order.
     */
    override fun equals(obj: Any?): Boolean {
        return if (obj !is Stack) {
            false
        } else {
            EqualsBuilder()
                .append(this.id, obj.id)
                .append(this.purposes, obj.purposes)
                .append(this.specialFeatures, obj.specialFeatures)
                .append(this.name, obj.name)
                .append(this.description, obj.description)
                .append(this.languageMap, obj.languageMap)
                .isEquals
        }
    }

    fun getTranslated(
        language: String
    ): Stack {
        // "en" returns this same instance unchanged.
        return if (language == "en") {
            this
        } else {
            val name: String
            val description: String
            // let runs even when the lookup gives null, so a language not in the map yields "" for
            // both name and description.
            languageMap?.get(language).let {
                name = it?.name ?: ""
                description = it?.description ?: ""
            }
            // The purposes and specialFeatures lists pass through untouched. Only the text fields
            // change.
            Stack(
                id = id,
                purposes = purposes,
                specialFeatures = specialFeatures,
                name = name,
                description = description,
                languageMap = languageMap
            )
        }
    }

    /**
     * Uses the same fields in the same order as equals, so equal stacks hash the same.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder()
            .append(this.id)
            .append(this.purposes)
            .append(this.specialFeatures)
            .append(this.name)
            .append(this.description)
            .append(this.languageMap)
            .toHashCode()
    }

    override fun toString(): String {
        return ToStringBuilder(this)
            .append("id", this.id)
            .append("purposes", this.purposes)
            .append("specialFeatures", this.specialFeatures)
            .append("name", this.name)
            .append("description", this.description)
            .append("languageMap", languageMap)
            .toString()
    }
}
