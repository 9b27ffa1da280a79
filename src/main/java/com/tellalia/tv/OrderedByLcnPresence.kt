/*
 * Sort key putting channels with a positive LCN (key 0) ahead of the rest (key 1).
 */
package com.tellalia.tv

object OrderedByLcnPresence :
    (Channel) -> Comparable<*> {
    override fun invoke(channel: Channel): Comparable<*> {
        return if (channel.lcn > 0) 0 else 1
    }

}
