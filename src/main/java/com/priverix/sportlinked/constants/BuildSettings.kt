package com.priverix.sportlinked.constants

import com.priverix.sportlinked.BuildConfig

/** The build's settings for the backend stages in Dtap; pom.xml sets them, no real keys. */
val productionApiKey: String get() = BuildConfig.PRODUCTION_API_KEY

val playgroundApiKey: String get() = BuildConfig.PLAYGROUND_API_KEY

fun appSlug(): String = BuildConfig.APP_SLUG

/** The LOCAL_DEVELOPMENT host: the system property "sportlinked.localDevelopmentHost", else the build's setting. */
val localDevelopmentHost: String
    get() = System.getProperty("sportlinked.localDevelopmentHost", BuildConfig.LOCAL_DEVELOPMENT_HOST)
