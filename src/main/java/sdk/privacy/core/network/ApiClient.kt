package sdk.privacy.core.network

import android.os.Handler
import android.os.Looper
import com.selmemex.mobilesdk.BuildConfig
import com.selmemex.mobilesdk.model.AuditLog
import com.selmemex.mobilesdk.model.Geolocation
import com.selmemex.mobilesdk.model.LogResponse
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.google.gson.JsonObject
import okhttp3.HttpUrl
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ConfigurationApi {
    @GET("configuration.json")
    fun getConfiguration(): Call<Configuration>
}

interface VendorListApi {
    @GET("v2/vendor-list.json")
    fun getVendorList(): Call<VendorList>

    /** The texts of purposes, features and stacks in one language. */
    @GET("v2/purposes-{language}.json")
    fun getTranslations(@Path("language") language: String): Call<JsonObject>
}

interface GeolocationApi {
    @GET("geolocation")
    fun getGeolocation(): Call<Geolocation>
}

interface DailyActiveUserApi {
    @POST("daily-active-users/record")
    fun sendDailyActiveUser(@Body payload: AuditLog): Call<LogResponse>
}

/**
 * Retrofit for one of the SDK's servers. Its answers come on the main thread, as on Android, so
 * the SDK's state is changed on one thread only.
 */
class ApiClient(baseUrl: String) {
    private val retrofit = Retrofit.Builder()
        .baseUrl(hosted(baseUrl))
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()

    val configurationApi: ConfigurationApi by lazy { retrofit.create(ConfigurationApi::class.java) }
    val vendorListApi: VendorListApi by lazy { retrofit.create(VendorListApi::class.java) }
    val geolocationApi: GeolocationApi by lazy { retrofit.create(GeolocationApi::class.java) }
    val dailyActiveUserApi: DailyActiveUserApi by lazy { retrofit.create(DailyActiveUserApi::class.java) }

    companion object {
        /**
         * The build's setting (system property "selmemex.consentHost", else BuildConfig) puts all
         * servers on one host, each under the first part of its own host name:
         * https://geo.consent-host.example/ becomes HOST/geo/. Without a setting the URL stays.
         */
        fun hosted(baseUrl: String): String {
            val setting = System.getProperty("selmemex.consentHost", BuildConfig.CONSENT_HOST)
            if (setting.isNullOrEmpty()) return baseUrl
            val url = HttpUrl.get(baseUrl)
            return HttpUrl.get(setting).newBuilder()
                .encodedPath("/" + url.host().substringBefore('.') + url.encodedPath())
                .build().toString()
        }

        fun serverHost(baseUrl: String): String = HttpUrl.get(hosted(baseUrl)).host()
    }
}
