package com.selmemex.mobilesdk.lrcallbacks.tcfcommands

/** The answer to __tcfapi removeEventListener. */
fun interface RemoveListenerCallback {
    operator fun invoke(success: Boolean)
}
