/*
 * Builds, once at construction, the AuditLog sent as the daily-active-user record from the
 * preferences and the configuration; later changes to them don't reach it.
 */
package sdk.privacy.core.dau

import com.selmemex.mobilesdk.model.AuditLog
import com.selmemex.mobilesdk.model.LogData
import sdk.privacy.core.ConfigurationProvider
import sdk.privacy.core.GvlProvider
import sdk.privacy.core.database.ConsentIdSource
import sdk.privacy.core.storage.TcfPreferenceReader

/** The daily-active-user record: this audit id and its current consent strings, taken when made. */
class DailyActiveUserPayload(
    preferenceReader: TcfPreferenceReader?,
    configurationProvider: ConfigurationProvider?,
    consentIdSource: ConsentIdSource?,
    gvlProvider: GvlProvider?
) {
    val payload: AuditLog

    init {
        val configuration = configurationProvider?.configuration
        val data = LogData().apply {
            // Missing preferences give empty strings for the audit id and both consent strings,
            // while the configuration fields stay null.
            auditId = preferenceReader?.auditId() ?: ""
            deviceType = "mobile"
            osFamily = "Android"
            consentString = preferenceReader?.iabTcString() ?: ""
            customConsentString = preferenceReader?.lrTcString() ?: ""
            configVersion = configuration?.configurationVersion
            libraryVersion = configuration?.libraryVersion?.toString()
            appId = configuration?.appId
            eventName = "DAILY_ACTIVE_USER"
        }
        // The audit id is passed both as AuditLog's first argument and inside its data.
        payload = AuditLog(data.auditId, data)
    }
}
