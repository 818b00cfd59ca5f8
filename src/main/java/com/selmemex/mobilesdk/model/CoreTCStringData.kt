package com.selmemex.mobilesdk.model

/** The core section of a TC string, as the audit log records it. */
data class CoreTCStringData(
    val created: Long,
    val lastUpdated: Long,
    val cmpId: Int,
    val cmpVersion: Int,
    val consentLanguage: String?,
    val vendorListVersion: Int,
    val purposeOneTreatment: Boolean,
    val publisherCC: String?,
    val specialFeatureOptIns: Set<Int>,
    val purposesConsent: Set<Int>,
    val purposesLITransparency: Set<Int>,
    val vendorConsent: Set<Int>,
    val vendorLegitimateInterest: Set<Int>
)
