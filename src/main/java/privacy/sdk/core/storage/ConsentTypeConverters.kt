/*
 * Lets Room store int lists, translation maps and TC string request data as JSON text columns,
 * each pair of converters writing and reading the same Gson form; a null value stays a null
 * column.
 */
package privacy.sdk.core.storage

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmemex.mobilesdk.model.TCStringDataRequest
import com.selmemex.mobilesdk.model.Translation

/** Room's columns for the SDK's lists, translations and logged consent data: JSON text. */
open class ConsentTypeConverters {
    private val gson = Gson()

    @TypeConverter
    fun fromIntList(list: List<Int>?): String? = list?.let { gson.toJson(it) }

    /**
     * The TypeToken keeps the element type that List's erasure would lose when Gson reads the text
     * back.
     */
    @TypeConverter
    fun toIntList(json: String?): List<Int>? =
        json?.let { gson.fromJson(it, object : TypeToken<List<Int>>() {}.type) }

    @TypeConverter
    fun fromTranslations(map: Map<String, Translation>?): String? = map?.let { gson.toJson(it) }

    @TypeConverter
    fun toTranslations(json: String?): MutableMap<String, Translation>? =
        json?.let { gson.fromJson(it, object : TypeToken<MutableMap<String, Translation>>() {}.type) }

    @TypeConverter
    fun fromConsentData(data: TCStringDataRequest?): String? = data?.let { gson.toJson(it) }

    @TypeConverter
    fun toConsentData(json: String?): TCStringDataRequest? =
        json?.let { gson.fromJson(it, TCStringDataRequest::class.java) }
}
