package sdk.privacy.core.storage

import android.content.Context
import sdk.privacy.core.util.TcfKeys
import java.io.File

/** The vendor list's texts in other languages, as the server sent them, one file a language. */
class VendorListStorage(context: Context) {
    private val directory = File(context.filesDir, "LRPrivacyManager/translations")

    fun saveTranslations(language: String, json: String) {
        directory.mkdirs()
        File(directory, "$language.json").writeText(json, TcfKeys.charset)
    }

    fun readTranslations(language: String): String? =
        File(directory, "$language.json").takeIf { it.exists() }?.readText(TcfKeys.charset)
}
