/*
 * Shared now/next programme data; channel cards look up their on-air title in byLcn.
 */
package com.tellalia.tv

object EpgCache {
    @Volatile
    var all: List<EpgEntry> = emptyList()

    @Volatile
    var byLcn: Map<Int, EpgEntry> = emptyMap()
}
