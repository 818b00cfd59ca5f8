package com.selmemex.mobilesdk.model.tcfcommands

/**
 * Only the outer restrictions map is read-only. The other maps are mutable.
 */
data class Publisher(
    val consents: MutableMap<String, Boolean?>,
    val legitimateInterests: MutableMap<String, Boolean?>,
    val customPurpose: PairConsents?,
    val restrictions: Map<String, MutableMap<String, Int>>)
