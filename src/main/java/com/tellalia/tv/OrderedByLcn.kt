/*
 * Sort key returning a channel's LCN, so LCN 0 sorts before numbered channels.
 */
package com.tellalia.tv

object OrderedByLcn : (Channel) -> Comparable<*> {
    override fun invoke(channel: Channel): Comparable<*> {
        return channel.lcn
    }

}
