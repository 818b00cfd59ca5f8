package com.selmemex.mobilesdk.model

/** The TCF publisher restriction types, with their values in the TC string. */
enum class PubRestrictionType(val value: Int) {
    NOT_ALLOWED(0), REQUIRE_CONSENT(1), REQUIRE_LEGITIMATE_INTEREST(2), UNDEFINED(3)
}
