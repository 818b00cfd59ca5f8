/*
 * Picks one language's topics out of the configuration by serializing its topics to JSON and
 * reading the member named by the locale.
 */
package privacy.sdk.core.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.model.configuration.LangTopic

/** The configuration's topics in one language. */
object LocalizedTopicsLoader {
    /**
     * Null when there is no configuration, no topics, or no member for that locale.
     */
    fun load(locale: String, configuration: Configuration?): List<LangTopic>? {
        val topics = configuration?.topics ?: return null
        return Gson().toJsonTree(topics).asJsonObject.get(locale)
            ?.let { Gson().fromJson(it, object : TypeToken<List<LangTopic>>() {}.type) }
    }
}
