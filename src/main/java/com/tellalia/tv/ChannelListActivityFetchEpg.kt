/*
 * Suspend wrapper that hands this activity to EpgRepo's fetch.
 */
package com.tellalia.tv

suspend fun ChannelListActivity.fetchEpgAsync() =
    EpgRepo.fetch(this)
