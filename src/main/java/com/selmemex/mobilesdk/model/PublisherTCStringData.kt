/*
 * Holds four nullable ID sets: purposes and custom purposes, each paired with an LI variant.
 */
package com.selmemex.mobilesdk.model

data class PublisherTCStringData(
    val purposesAllowed:Set<Int>?,
    val purposesLIAllowed:Set<Int>?,
    val customPurposesAllowed:Set<Int>?,
    val customPurposesLIAllowed:Set<Int>?)
