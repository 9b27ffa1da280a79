/*
 * Orders genre entries ascending by GenreUtil.orderIndex of their key, ignoring the channel lists;
 * equal indices compare as 0.
 */
package com.tellalia.tv

import java.util.Comparator

class SectionOrderComparator : Comparator<Map.Entry<String, List<Channel>>> {
    override fun compare(left: Map.Entry<String, List<Channel>>, right: Map.Entry<String, List<Channel>>): Int {
        return compareValues(
            GenreUtil.orderIndex(
                left.key
            ), GenreUtil.orderIndex(
                right.key
            )
        )
    }

}
