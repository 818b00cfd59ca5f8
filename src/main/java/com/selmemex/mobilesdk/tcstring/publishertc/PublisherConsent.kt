/*
 * Immutable value that keeps the givenConsent and givenLegIntConsent flags together.
 */
package com.selmemex.mobilesdk.tcstring.publishertc

data class PublisherConsent (
    val givenConsent: Boolean,
    val givenLegIntConsent: Boolean
)
