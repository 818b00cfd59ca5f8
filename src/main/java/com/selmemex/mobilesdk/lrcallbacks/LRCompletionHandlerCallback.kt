/*
 * Functional interface, so a lambda taking success and a nullable error can be passed and then
 * called directly as callback(success, error).
 */
package com.selmemex.mobilesdk.lrcallbacks

import com.selmemex.mobilesdk.Error

fun interface LRCompletionHandlerCallback {
    operator fun invoke(success: Boolean, error: Error?)
}
