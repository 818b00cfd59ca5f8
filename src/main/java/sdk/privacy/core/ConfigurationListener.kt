/*
 * Told once a configuration is loaded, or given a failure's message and code.
 */
package sdk.privacy.core

import com.selmemex.mobilesdk.model.configuration.Configuration

interface ConfigurationListener {
    fun onConfigurationLoaded(configuration: Configuration)
    fun onConfigurationError(errorMessage: String, errorCode: Int)
}
