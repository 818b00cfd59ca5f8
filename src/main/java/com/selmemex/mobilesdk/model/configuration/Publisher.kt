package com.selmemex.mobilesdk.model.configuration

import com.selmemex.mobilesdk.model.configuration.v2.PublisherConfiguration

/** The older configuration's name of the publisher's purposes. */
typealias Publisher = PublisherConfiguration
