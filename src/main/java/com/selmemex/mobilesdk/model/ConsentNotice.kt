/*
 * Describes one notice entry; only its title may be null.
 */
package com.selmemex.mobilesdk.model

data class ConsentNotice(
    val title: String?,
    val iconResource: Int,
    val id: Int,
    val listOf: Int,
    val position: Int
)
