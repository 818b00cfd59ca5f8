package com.selmemex.mobilesdk.lrcallbacks.tcfcommands

import com.selmemex.mobilesdk.model.tcfcommands.TCData

/** The answer to __tcfapi getTCData and addEventListener. */
fun interface TcDataCallback {
    operator fun invoke(tcData: TCData?, success: Boolean)
}
