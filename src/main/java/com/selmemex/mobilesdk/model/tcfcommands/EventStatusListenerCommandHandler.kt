/*
 * Keeps a registry of TCF data listeners keyed by random ids and pushes consent data to them.
 * addListener checks the version and callback type, builds TC data from shared preferences and a
 * consent id source, stores the callback and answers it at once; removeListener drops an entry by
 * id. The map lives in the companion object, so all instances and notify share it.
 */
package com.selmemex.mobilesdk.model.tcfcommands

import sdk.privacy.core.database.ConsentIdSource
import sdk.privacy.core.storage.TcfPreferenceReader
import android.content.Context
import androidx.preference.PreferenceManager
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.lrcallbacks.tcfcommands.RemoveListenerCallback
import com.selmemex.mobilesdk.lrcallbacks.tcfcommands.TcDataCallback
import java.util.UUID
import timber.log.Timber

class EventStatusListenerCommandHandler {
    /**
     * Reads the companion map on each access, so every instance sees the same registrations.
     */
    private val instanceCallbackList get() = callbackList

    /**
     * Versions above 2 and callbacks that are not TcDataCallback are logged and dropped without
     * invoking anything.
     */
    fun addListener(version : Int, callBack : Any?, parameter: Any?){
        if (version > 2){
            Timber.e("__tcfapi: version is not supported.")
            return
        }

        val callback = callBack as? TcDataCallback
        if (callback == null) {
            Timber.e("__tcfapi: getTCFData unexpected callback type.")
            return
        }

        val preferenceReader = if(LRPrivacyManager.context != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(parameter as? Context)
            TcfPreferenceReader(preferences)
        } else null

        val idSource = if (LRPrivacyManager.context != null) ConsentIdSource(parameter as Context) else null

        if(preferenceReader != null && idSource != null) {
            val tcData = TCDataHandler().getTcData(idSource, preferenceReader)
            // The fresh UUID is both the map key and the id the caller must later pass to
            // removeListener.
            tcData.listenerId = UUID.randomUUID().toString()
            instanceCallbackList[tcData.listenerId!!] = callback
            callback.invoke(tcData, true)
        } else {
            // When the readers cannot be built, the callback still gets null and false, and
            // nothing is registered.
            callback.invoke(null, false)
            Timber.e("Unable to access local storage.")
        }
    }

    fun removeListener(version : Int, callback : Any?, parameter : Any?){
        if (version > 2){
            Timber.e("__tcfapi: version no supported.")
            return
        }

        val removeListenerCallback = callback as? RemoveListenerCallback
        val listenerId = parameter as? String

        if (removeListenerCallback == null) {
            Timber.e("__tcfapi: removeEventListener unexpected callback type.")
            return
        }

        // A null id and an unknown id both answer false; only an actual removal answers true.
        if (listenerId == null) {
            removeListenerCallback.invoke(false)
            Timber.e("__tcfapi: key for event listener is null.")
            return
        }

        if (!instanceCallbackList.containsKey(listenerId)){
            removeListenerCallback.invoke(false)
            Timber.e("__tcfapi: callback with passed id doesn't exist.")
            return
        }

        instanceCallbackList.remove(listenerId)
        removeListenerCallback.invoke(true)
    }

    companion object {
        private var callbackList = mutableMapOf<String, TcDataCallback>()

        /**
         * Does nothing when either source is null or eventHappened is false.
         */
        fun notify(eventHappened: Boolean, idSource: ConsentIdSource?, preferenceReader: TcfPreferenceReader?) {
            if (idSource == null) return
            if (preferenceReader == null) return
            Timber.d("__tcfapi: Event happened, callbacks notified")
            if (eventHappened) {
                callbackList.forEach { (key, value) ->
                    val tcData= TCDataHandler().getTcData(
                        idSource,
                        preferenceReader
                    )
                    // Each callback gets data tagged with its own map key as listenerId.
                    tcData.listenerId = key
                    value.invoke(tcData, true)
                }
            }
        }
    }
}
