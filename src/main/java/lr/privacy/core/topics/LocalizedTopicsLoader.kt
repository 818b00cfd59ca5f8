package lr.privacy.core.topics

import com.selmemex.mobilesdk.model.configuration.Configuration
import privacy.sdk.core.config.LocalizedTopicsLoader as Topics

object LocalizedTopicsLoader {
    fun loadTopics(locale: String, configuration: Configuration?) = Topics.load(locale, configuration)
}
