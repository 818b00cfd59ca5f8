/*
 * Holds a consent map and a legitimate-interest map, both allowing null values.
 */
package com.selmemex.mobilesdk.model.tcfcommands

class PairConsents(val consents: Map<String, Boolean?>, val legitimateInterests: Map<String, Boolean?>)
