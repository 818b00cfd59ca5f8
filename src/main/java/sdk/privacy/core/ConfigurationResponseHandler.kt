/*
 * Turns the Retrofit answer into exactly one call of loaded or failed on the provider.
 */
package sdk.privacy.core

import com.selmemex.mobilesdk.model.configuration.Configuration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The configuration server's answer: filled with the defaults and checked, as the fallback is. */
class ConfigurationResponseHandler(private val provider: ConfigurationProvider) : Callback<Configuration> {
    override fun onResponse(call: Call<Configuration>, response: Response<Configuration>) {
        val configuration = response.body()
        if (!response.isSuccessful || configuration == null) {
            // A non-2xx code or an empty body fails with that code, e.g. 404 gives "Configuration
            // not loaded: HTTP 404" and 404.
            provider.failed("Configuration not loaded: HTTP ${response.code()}", response.code())
            return
        }
        // Defaults are filled in before isValid, so the check sees the completed configuration.
        Configuration.setDefaultValues(configuration)
        if (Configuration.isValid(configuration)) provider.loaded(configuration)
        else provider.failed("Invalid configuration data.", response.code())
    }

    override fun onFailure(call: Call<Configuration>, t: Throwable) {
        // No HTTP response came, so -1 stands for the code.
        provider.failed(t.message ?: t.toString(), -1)
    }
}
