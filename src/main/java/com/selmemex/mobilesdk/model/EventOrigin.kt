package com.selmemex.mobilesdk.model

/** Who changed the consent: the app through the API, or the user in the consent screens. */
enum class EventOrigin {
    API, MANAGER
}
