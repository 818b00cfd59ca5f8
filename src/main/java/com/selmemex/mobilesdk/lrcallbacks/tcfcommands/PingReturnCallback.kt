package com.selmemex.mobilesdk.lrcallbacks.tcfcommands

import com.selmemex.mobilesdk.model.tcfcommands.PingReturn

/** The answer to __tcfapi ping. */
fun interface PingReturnCallback {
    operator fun invoke(pingReturn: PingReturn)
}
