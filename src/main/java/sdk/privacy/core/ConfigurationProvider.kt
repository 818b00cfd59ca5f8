/*
 * Holds the configuration the SDK uses and records each load's outcome:
 * ConfigurationResponseHandler calls loaded or failed, and the listener hears of it once
 * configuration is set.
 */
package sdk.privacy.core

import com.selmemex.mobilesdk.LRPrivacyManagerConfig
import com.selmemex.mobilesdk.model.configuration.Configuration
import retrofit2.Call
import sdk.privacy.core.network.ApiClient
import sdk.privacy.core.storage.ConfigurationStorage
import sdk.privacy.core.storage.TcfPreferenceReader
import sdk.privacy.core.util.TcfKeys.Key

/**
 * The configuration in use: the server's, else the one stored from an earlier start, else the
 * app's fallback.
 */
class ConfigurationProvider(
    val apiClient: ApiClient,
    private val storage: TcfPreferenceReader,
    private val configurationStorage: ConfigurationStorage,
    private val lrConfiguration: LRPrivacyManagerConfig,
    private val listener: ConfigurationListener
) {
    var configurationCall: Call<Configuration>? = null

    /**
     * Null until loaded or failed runs, and still null after a failure with nothing stored and no
     * fallback.
     */
    var configuration: Configuration? = null
        private set

    /** The stored configuration, else the app's fallback. */
    val currentConfiguration: Configuration?
        get() = configurationStorage.read() ?: lrConfiguration.fallbackConfiguration

    internal fun loaded(configuration: Configuration) {
        this.configuration = configuration
        configurationStorage.save(configuration)
        // Marks in the preferences, as the string "true", that a server configuration arrived.
        storage.putString(storage.preferences, Key.CONFIGURATION_UPDATED.value, true.toString())
        // Notified last, so the listener already sees the new configuration and the saved copy.
        listener.onConfigurationLoaded(configuration)
    }

    internal fun failed(errorMessage: String, errorCode: Int) {
        configuration = currentConfiguration
        listener.onConfigurationError(errorMessage, errorCode)
    }
}
