package com.priverix.sportlinked.ad.model

import java.io.Serializable

/** An ad that an ad zone shows; AdvertisingContext.fillWith knows each kind. */
interface Ad : Serializable
