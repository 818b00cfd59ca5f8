/*
 * Retrofit callback for the geolocation call that turns every outcome into exactly one call on the
 * service's listener.
 */
package sdk.privacy.core.geolocation

import com.selmemex.mobilesdk.model.Geolocation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Hands the geolocation server's answer to the service's listener. */
class GeolocationRequest(private val geoService: GeolocationService) : Callback<Geolocation> {
    override fun onResponse(call: Call<Geolocation>, response: Response<Geolocation>) {
        val geolocation = response.body()
        // A 2xx answer with an empty body counts as an error and is reported with its HTTP code,
        // for example "HTTP 204".
        if (response.isSuccessful && geolocation != null) geoService.listener.onLocation(geolocation)
        else geoService.listener.onLocationError("HTTP ${response.code()}")
    }

    override fun onFailure(call: Call<Geolocation>, t: Throwable) {
        geoService.listener.onLocationError(t.message ?: t.toString())
    }
}
