package sdk.privacy.core.translations

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sdk.privacy.core.network.ApiClient
import sdk.privacy.core.storage.VendorListStorage
import timber.log.Timber

/**
 * The vendor list's texts (purposes, features, stacks) in one language: from the server, else the
 * ones stored before. English is the vendor list's own language.
 */
class LocalizedTopicsLoader(private val apiClient: ApiClient, private val vendorListStorage: VendorListStorage?) {
    /** May be loaded (the vendor list is being fetched). */
    var ready = false
    /** Applied to the vendor list. */
    var loaded = false

    fun load(language: String, onLoaded: (JsonObject?) -> Unit) {
        if (language == "en") return onLoaded(null)
        apiClient.vendorListApi.getTranslations(language).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    vendorListStorage?.saveTranslations(language, body.toString())
                    onLoaded(body)
                } else offline()
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = offline()

            private fun offline() {
                Timber.w("Translations ($language) not loaded, the stored ones are used.")
                onLoaded(vendorListStorage?.readTranslations(language)?.let { JsonParser.parseString(it).asJsonObject })
            }
        })
    }
}
