/*
 * Retrofit callback for the daily-active-user post: a successful answer stores today's day of year
 * in the preferences, while HTTP errors and failures are only logged.
 */
package sdk.privacy.core.dau

import com.selmemex.mobilesdk.model.LogResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sdk.privacy.core.storage.TcfPreferenceReader
import timber.log.Timber
import java.util.Calendar

/** Once the server took the record, today counts as reported ("LR_daily_active_users": day of year). */
class DailyActiveUserCallback(
    private val payload: DailyActiveUserPayload,
    private val storage: TcfPreferenceReader?
) : Callback<LogResponse> {
    override fun onResponse(call: Call<LogResponse>, response: Response<LogResponse>) {
        // A non-2xx answer leaves the stored day as it was, so today stays unreported.
        if (!response.isSuccessful) {
            Timber.w("Daily active user not reported: HTTP ${response.code()}")
            return
        }
        // Only the day of year, 1 to 366, is kept, without a year; with no storage, nothing is
        // kept.
        storage?.let { it.putInt(it.preferences, "LR_daily_active_users", Calendar.getInstance()[Calendar.DAY_OF_YEAR]) }
        Timber.d("Daily active user reported for ${payload.payload.partitionKey}")
    }

    override fun onFailure(call: Call<LogResponse>, t: Throwable) {
        Timber.w("Daily active user not reported: ${t.message}")
    }
}
