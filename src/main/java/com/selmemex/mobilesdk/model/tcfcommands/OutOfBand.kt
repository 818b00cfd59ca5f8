package com.selmemex.mobilesdk.model.tcfcommands

/**
 * Both maps allow null values besides true and false.
 */
data class OutOfBand(val allowedVendors: Map<String, Boolean?>, val disclosedVendors: Map<String, Boolean?>)
