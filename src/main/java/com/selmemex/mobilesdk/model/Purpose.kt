/*
 * Models a purpose stored as a Room row in the purposes table, keyed by id, and read from JSON by
 * Gson through its annotated fields. IDs above 24 count as custom, and getIdForTCString shifts
 * them back into a low range for encoding. getTranslated builds a copy whose text comes from
 * languageMap for any language code other than English. The companion object maps IDs to drawable
 * resources for display. Equality, hashing and toString are built explicitly from all five fields,
 * languageMap included.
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

@Entity(tableName = "purposes")
@TypeConverters(ConsentTypeConverters::class)
data class Purpose constructor(
  @PrimaryKey
  @Expose
  @SerializedName("id")
  val id: Int,
  @Expose
  @SerializedName("name")
  val name: String?,
  @Expose
  @SerializedName("description")
  val description: String?,
  @Expose
  @SerializedName("descriptionLegal")
  val descriptionLegal: String?,
  var languageMap: Map<String, Translation>?
) {

  /**
   * The cutoff is strict, so ID 24 is still standard and 25 is the first custom ID.
   */
  fun isCustom(): Boolean = id > 24

  fun getIdForTCString(): Int {
    // Example: id 27 gives 3 while id 10 stays 10, so a custom and a standard purpose can yield
    // the same value.
    return if (id > 24) id - 24 else id
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    if (other !is Purpose) {
      return false
    }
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

  fun getTranslated(language: String): Purpose {
    // Any code other than "en" builds a copy; a null map or a language missing from it gives empty
    // strings, not the English text.
    return if (language != "en") {
      Purpose(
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
     * Filled once when the companion is initialized; IDs 11 to 24 get no entry.
     */
    val icons: MutableMap<Int, Int> = mutableMapOf()

    init {
      //Standard
      icons[1] = R.drawable.ic_16
      icons[2] = R.drawable.ic_17
      icons[3] = R.drawable.ic_18
      icons[4] = R.drawable.ic_19
      icons[5] = R.drawable.ic_20
      icons[6] = R.drawable.ic_21
      icons[7] = R.drawable.ic_22
      icons[8] = R.drawable.ic_23
      icons[9] = R.drawable.ic_24
      icons[10] = R.drawable.ic_25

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
      // An unmapped ID such as 12 returns 0 instead of null.
      return icon ?: 0
    }
  }
}
