/*
 * Immutable channel record; category defaults to All Channels when not given.
 */
package com.tellalia.tv

data class Channel(
    val id: Int,
    val name: String,
    val lcn: Int = 0,
    val isLive: Boolean = true,
    val logoUrl: String? = null,
    val category: String = "All Channels"
)
