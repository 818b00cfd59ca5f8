/*
 * Groups the required core TC string data with optional out-of-band and publisher segments.
 */
package com.selmemex.mobilesdk.model

data class TCStringDataRequest(
    val core: CoreTCStringData,
    val oobAllowed: OOBTCStringData?,
    val oobDisclosed: OOBTCStringData?,
    val publisherTCData: PublisherTCStringData?
)
