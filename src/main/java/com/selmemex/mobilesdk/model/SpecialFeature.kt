/*
 * Models a special feature stored as a Room row in the special_features table, keyed by id, with
 * fields named for JSON through SerializedName. getTranslated returns a copy whose text comes from
 * languageMap for any language code other than English. The companion object maps IDs to drawable
 * resources. Equality, hashing and toString cover all five fields, languageMap included.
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

@Entity(tableName = "special_features")
@TypeConverters(ConsentTypeConverters::class)
data class SpecialFeature(
  @PrimaryKey
  @SerializedName("id")
  val id: Int,
  @SerializedName("name")
  val name: String?,
  @SerializedName("description")
  val description: String?,
  @SerializedName("descriptionLegal")
  val descriptionLegal: String?,
  var languageMap: Map<String, Translation>?
) {

  override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    if (other !is SpecialFeature) {
      return false
    }
    // Compares every field, so two rows with the same id but different translations are unequal.
    return EqualsBuilder().append(id, other.id)
      .append(name, other.name)
      .append(description, other.description)
      .append(descriptionLegal, other.descriptionLegal)
      .append(languageMap, other.languageMap)
      .isEquals()
  }

  override fun hashCode(): Int {
    return HashCodeBuilder()
      .append(id)
      .append(name)
      .append(description)
      .append(descriptionLegal)
      .append(languageMap)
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

  fun getTranslated(language: String): SpecialFeature {
    // For a code other than "en", text comes only from languageMap; missing entries become empty
    // strings, while "en" returns this object unchanged.
    return if (language != "en") {
      SpecialFeature(
        id,
        languageMap?.get(language)?.name ?: "",
        languageMap?.get(language)?.description ?: "",
        languageMap?.get(language)?.descriptionLegal ?: "",
        languageMap
      )
    } else {
      this
    }
  }

  companion object Icons {
    /**
     * Standard entries exist only for IDs 1 and 2; custom IDs 25 to 30 use the same drawables as
     * Purpose.
     */
    val icons: MutableMap<Int, Int> = mutableMapOf()
    init {
      //Standard
      icons[1] = R.drawable.ic_23
      icons[2] = R.drawable.ic_24

      //Custom
      icons[25] = R.drawable.ic_70
      icons[26] = R.drawable.ic_10
      icons[27] = R.drawable.ic_72
      icons[28] = R.drawable.ic_71
      icons[29] = R.drawable.ic_74
      icons[30] = R.drawable.ic_73
    }

    fun getIconById(id: Int) : Int {
      val icon = icons[id]
      // A missing ID such as 3 yields 0.
      return icon ?: 0
    }
  }
}
