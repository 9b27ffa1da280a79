/*
 * Sort key giving the lowercased name, for case-insensitive ordering by channel name.
 */
package com.tellalia.tv

object OrderedByLowerName :
    (Channel) -> Comparable<*> {
    override fun invoke(channel: Channel): Comparable<*> {
        return channel.name.lowercase()
    }

}
