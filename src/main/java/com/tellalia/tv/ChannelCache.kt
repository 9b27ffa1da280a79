/*
 * Process-wide holder of the last fetched channels, volatile for cross-thread reads.
 */
package com.tellalia.tv

object ChannelCache {
    @Volatile
    var all: List<Channel> = emptyList()
}
