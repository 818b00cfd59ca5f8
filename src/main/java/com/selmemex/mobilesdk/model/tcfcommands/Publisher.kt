package com.selmemex.mobilesdk.model.tcfcommands

/**
 * All maps are read-only.
 */
data class Publisher(
    val consents: Map<String, Boolean?>,
    val legitimateInterests: Map<String, Boolean?>,
    val customPurpose: PairConsents?,
    val restrictions: Map<String, Map<String, Int>>)
