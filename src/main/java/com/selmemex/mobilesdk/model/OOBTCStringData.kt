/*
 * Immutable holder for one nullable set of allowed vendor IDs.
 */
package com.selmemex.mobilesdk.model

data class OOBTCStringData(val vendorsAllowed: Set<Int>?)
