/*
 * Answers a TCF ping. executeCommand builds a preference reader and a consent id source from the
 * application context when a context is given. getPingReturn then assembles a PingReturn from them
 * and from LRPrivacyManager's CMP status fields. A null context still yields an answer, with the
 * storage-based fields null or false.
 */
package com.selmemex.mobilesdk.model.tcfcommands

import sdk.privacy.core.CmpStatus
import sdk.privacy.core.database.ConsentIdSource
import sdk.privacy.core.storage.TcfPreferenceReader
import sdk.privacy.core.util.TcfKeys
import android.content.Context
import androidx.preference.PreferenceManager
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.lrcallbacks.tcfcommands.PingReturnCallback
import timber.log.Timber

class PingReturnHandler {
    private fun getPingReturn(idSource: ConsentIdSource?, preferenceReader: TcfPreferenceReader?): PingReturn {
        // Only a stored status of exactly 1 counts as applying; a null reader gives false, not
        // null.
        val gdprApplies = preferenceReader?.gdprStatus() == 1
        val cmpLoaded = LRPrivacyManager.sdkTcfCmpStatus == CmpStatus.LOADED.name
        val cmpStatus = LRPrivacyManager.sdkTcfCmpStatus
        val displayStatus = LRPrivacyManager.sdkTcfDisplayStatus
        val apiVersion = "2"
        // Each integer read falls back to -1 when the key is absent, and is null when there is no
        // reader.
        val cmpVersion = preferenceReader?.preferences?.getInt(TcfKeys.Key.IABTCF_CMP_SDK_VERSION_KEY.value, -1)
        val cmpId = preferenceReader?.preferences?.getInt(TcfKeys.Key.IABTCF_CMP_SDK_ID_KEY.value, -1)
        val gvlVersion = idSource?.readGvlVersion()
        val policyVersion = preferenceReader?.preferences?.getInt(TcfKeys.Key.IABTCF_POLICY_VERSION_KEY.value, -1)
        return PingReturn(gdprApplies, cmpLoaded, cmpStatus, displayStatus, apiVersion, cmpVersion, cmpId, gvlVersion, policyVersion)
    }

    fun executeCommand(callback: Any?, context: Context?){

        val preferenceReader = if (context != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(
                context.applicationContext
            )
            TcfPreferenceReader(preferences)
        } else null

        val idSource = if (context != null) ConsentIdSource(
            context.applicationContext
        ) else null

        val tcfCallback = callback as? PingReturnCallback

        // A callback of any other type is only logged and never receives an answer.
        if (tcfCallback != null) {
            tcfCallback.invoke(getPingReturn(idSource, preferenceReader))
        } else {
            Timber.e("__tcfapi: pingReturn unexpected callback type.")
        }
    }
}
