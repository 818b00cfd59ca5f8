/*
 * Pairs an app identifier with the Configuration meant to serve as a fallback.
 */
package com.selmemex.mobilesdk

import com.selmemex.mobilesdk.model.configuration.Configuration

data class LRPrivacyManagerConfig(val appId: String, val fallbackConfiguration: Configuration)
