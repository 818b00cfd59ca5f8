/*
 * Describes one logged consent event, stored as a Room row in log_data and serialized through
 * Gson's exposed fields. The timestamp is the primary key, so two events stamped with the same
 * value share one key.
 */
package com.selmemex.mobilesdk.model

import sdk.core.common.time.TimeProvider

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "log_data")
data class LogData (
        @Expose @SerializedName("auditId") var auditId: String,
        @Expose @SerializedName("deviceType") var deviceType: String?,
        @Expose @SerializedName("consentData") var consentData: TCStringDataRequest?,
        @Expose @SerializedName("configVersion") var configVersion: Int?,
        @Expose @SerializedName("osFamily") var osFamily: String?,
        @Expose @SerializedName("consentString") var consentString: String,
        @Expose @SerializedName("customConsentString") var customConsentString: String,
        @Expose @SerializedName("libraryVersion") var libraryVersion: String?,
        @Expose @SerializedName("eventOrigin") var eventOrigin: String?,
        @Expose @SerializedName("appId") var appId: String?,
        @Expose @SerializedName("eventName") var eventName: String?,
        @Expose @SerializedName("timestamp") @PrimaryKey var timestamp: Long
) {
    /**
     * This no-arg constructor sets auditId and both consent strings to empty strings and leaves
     * the nullable fields null. It fills timestamp from TimeProvider.instance.now(), so each
     * instance gets its key when it is built.
     */
    constructor() : this(
            "",
            null,
            null,
            null,
            null,
            "",
            "",
            null,
            null,
            null,
            null,
            TimeProvider.instance.now().time
    )
}
