package com.priverix.sportlinked.user.viewmodel

import java.io.Serializable

/** An entry that a filter can choose; it travels in Bundles. */
abstract class SpinnerFilterBaseModel : Serializable
