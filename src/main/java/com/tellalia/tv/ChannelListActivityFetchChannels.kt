/*
 * Suspend wrapper around the blocking channel fetch; the caller supplies the IO dispatcher.
 */
package com.tellalia.tv

suspend fun ChannelListActivity.fetchChannelsAsync() =
    fetchChannelsOrFallback()
