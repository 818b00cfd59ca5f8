/*
 * Exposes the TCF uniform-API entry point as a top-level function. Java callers reach it through
 * the class name LRPrivacyManagerKt, and @Keep protects it from code shrinking. It accepts only
 * API version 2. It then routes each known command name to a handler, passing
 * LRPrivacyManager.context to the handlers that take one.
 */
@file:JvmName("LRPrivacyManagerKt")

package com.selmemex.mobilesdk

import androidx.annotation.Keep
import com.selmemex.mobilesdk.model.TcfApiCommand
import com.selmemex.mobilesdk.model.tcfcommands.EventStatusListenerCommandHandler
import com.selmemex.mobilesdk.model.tcfcommands.PingReturnHandler
import com.selmemex.mobilesdk.model.tcfcommands.TCDataHandler
import timber.log.Timber

/**
 * The listener commands share this one handler across calls, so a listener added in one call can
 * be removed in a later one. Data and ping handlers are instead created fresh per call.
 */
val eventStatusListener = EventStatusListenerCommandHandler()

/**
 * Implementation of the TCF's uniform API.
 */
@Keep
fun __tcfapi(command: String, version: Int, callback: Any?, parameter: Any?) {
    // Any other version, such as 1 or 3, is logged and returns without calling any handler or
    // callback.
    if (version != 2) {
        Timber.e("__tcfapi Unknown apiVersion.")
        return
    }

    // Matches on each command's commandName string; an unrecognised name only logs an error.
    when (command) {
        TcfApiCommand.GET_TC_DATA.commandName -> TCDataHandler().executeCommand(callback, parameter, LRPrivacyManager.context)
        TcfApiCommand.PING.commandName -> PingReturnHandler().executeCommand(callback, LRPrivacyManager.context)
        TcfApiCommand.ADD_EVENT_LISTENER.commandName -> eventStatusListener.addListener(version, callback, LRPrivacyManager.context)
        TcfApiCommand.REMOVE_EVENT_LISTENER.commandName -> eventStatusListener.removeListener(version, callback, parameter)
        else -> Timber.e("__tcfapi Unknown command.")
    }
}
