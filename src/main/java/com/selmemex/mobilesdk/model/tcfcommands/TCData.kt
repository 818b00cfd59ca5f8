/*
 * Holds one consent-data snapshot as a data class, so it gets generated equality and copy; every
 * field is nullable, so an absent value stays null.
 */
package com.selmemex.mobilesdk.model.tcfcommands

/**
 * Only listenerId is a var and can change after construction, which also changes equals and
 * hashCode.
 */
data class TCData(

    val tcString: String?,
    val tcfPolicyVersion: Int?,
    val cmpId: Int?,
    val cmpVersion: Int?,
    val gdprApplies: Boolean?,
    val eventStatus: String?,
    val cmpStatus: String?,
    val isServiceSpecific: Boolean?,
    val useNonStandardStacks: Boolean?,
    val publisherCC: String?,
    val purposeOneTreatment: Boolean?,
    val outOfBand: OutOfBand?,
    val purposes: PairConsents?,
    val vendor: PairConsents?,
    val specialFeatureOptins: Map<String, Boolean>?,
    val publisher: Publisher?,
    var listenerId: String?

)  {

}
