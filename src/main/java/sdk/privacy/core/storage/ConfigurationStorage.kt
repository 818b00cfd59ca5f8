package sdk.privacy.core.storage

import android.content.Context
import com.google.gson.Gson
import com.selmemex.mobilesdk.model.configuration.Configuration
import sdk.privacy.core.util.TcfKeys
import timber.log.Timber
import java.io.File

/** The last configuration the server sent, kept as its JSON in the app's files. */
class ConfigurationStorage(context: Context) {
    private val file = File(context.filesDir, "LRPrivacyManager/configuration.json")

    fun save(configuration: Configuration) {
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(configuration), TcfKeys.charset)
    }

    /** The stored configuration; null when none is stored or it no longer parses. */
    fun read(): Configuration? {
        if (!file.exists()) return null
        return try {
            Configuration(file.readBytes())
        } catch (e: IllegalArgumentException) {
            Timber.w("Stored configuration is not valid.")
            null
        }
    }
}
