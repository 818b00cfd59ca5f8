package com.selmemex.mobilesdk.model.configuration.v2

/** The same geo targeting as the configuration package's. */
typealias GeoTargeting = com.selmemex.mobilesdk.model.configuration.GeoTargeting
