/*
 * Lists four consent outcomes: full, partial, none and unknown.
 */
package com.selmemex.mobilesdk.model

enum class ConsentRatesEvent {
    PARTIAL_CONSENT,
    FULL_CONSENT,
    NO_CONSENT,
    UNKNOWN
}
