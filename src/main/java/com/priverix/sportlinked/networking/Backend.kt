package com.priverix.sportlinked.networking

/**
 * The hosts and API key of one backend stage (see constants/Dtap.kt).
 */
data class Backend(val appBaseUrl: String, val binariesBaseUrl: String, val apiKey: String)
