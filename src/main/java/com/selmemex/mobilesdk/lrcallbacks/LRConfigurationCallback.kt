/*
 * Functional interface for a lambda that receives either a Configuration or an Error, each
 * nullable, and is called directly via invoke.
 */
package com.selmemex.mobilesdk.lrcallbacks

import com.selmemex.mobilesdk.Error
import com.selmemex.mobilesdk.model.configuration.Configuration

fun interface LRConfigurationCallback {
    operator fun invoke(configuration: Configuration?, error: Error?)
}
