package com.selmemex.mobilesdk.model.tcfcommands

/**
 * Both maps are mutable and allow null values besides true and false.
 */
data class OutOfBand(val allowedVendors: MutableMap<String, Boolean?>, val disclosedVendors: MutableMap<String, Boolean?>)
