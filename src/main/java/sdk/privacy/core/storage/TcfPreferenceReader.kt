package sdk.privacy.core.storage

import android.content.SharedPreferences
import sdk.privacy.core.util.TcfKeys.Key

/**
 * The SDK's values in the default shared preferences (the IAB TCF keys and its own).
 */
class TcfPreferenceReader(val preferences: SharedPreferences) {

    /** Snapshot of the String and Int values, taken by persist(). */
    var cache: MutableMap<String, Any?> = HashMap()

    /** IABTCF_gdprApplies: 1 applies, 0 does not, null unknown. */
    fun gdprStatus(): Int? =
        if (preferences.contains(Key.IABTCF_GDPR_APPLIES_KEY.value)) preferences.getInt(Key.IABTCF_GDPR_APPLIES_KEY.value, -1) else null

    fun setGdprStatus(status: Int) = putInt(preferences, Key.IABTCF_GDPR_APPLIES_KEY.value, status)

    fun iabTcString(): String? = preferences.getString(Key.IABTCF_TC_STRING_KEY.value, null)

    /** The TC string of the configuration's custom vendors. */
    fun lrTcString(): String? = preferences.getString(Key.LR_TC_STRING_KEY.value, null)

    fun auditId(): String? = preferences.getString(Key.LIVE_RAMP_AUDIT_ID_KEY.value, null)

    fun putString(preferences: SharedPreferences, key: String, value: String) =
        preferences.edit().putString(key, value).apply()

    fun putInt(preferences: SharedPreferences, key: String, value: Int) =
        preferences.edit().putInt(key, value).apply()

    fun persist() {
        cache = HashMap(preferences.all.filterValues { it is String || it is Int })
    }
}
