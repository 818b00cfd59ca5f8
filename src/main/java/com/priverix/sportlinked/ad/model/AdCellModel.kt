package com.priverix.sportlinked.ad.model

/** An ad row of a list: the ad, the list position it goes to, and whether the list scrolls. */
class AdCellModel(val ad: Ad, val position: Int, val isScrolling: Boolean)
