/*
 * Receives GeolocationRequest's outcome: a location, or an error message.
 */
package sdk.privacy.core.geolocation

import com.selmemex.mobilesdk.model.Geolocation

interface GeolocationListener {
    fun onLocation(geolocation: Geolocation)
    fun onLocationError(errorMsg: String)
}
