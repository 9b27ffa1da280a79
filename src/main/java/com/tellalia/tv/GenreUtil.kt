/*
 * Turns raw genre tags into a fixed set of section titles and gives each title a sort position, so
 * channels can be grouped with pretty() and the groups ordered with orderIndex(). Tags it does not
 * recognize keep their own text with the first letter capitalized.
 */
package com.tellalia.tv

import java.util.Locale

object GenreUtil {
    /** Canonical section order. */
    val ORDER = listOf(
        "Recently Watched", "Favorites", "News", "Entertainment",
        "GEC (General Entertainment)", "Movies", "Music", "Sports", "Kids",
        "Infotainment", "Devotional", "Regional", "All Channels"
    )

    /** Map a raw genre tag to a display section title. */
    fun pretty(raw: String): String {
        // Trimming first means a tag of only whitespace counts as empty and falls into "All
        // Channels".
        val t = raw.trim()
        if (t.isEmpty()) return "All Channels"
        // Matching ignores case, so "SPORT" gives "Sports". An unlisted tag such as "comedy"
        // becomes "Comedy", which orderIndex() places after all thirteen ORDER titles at index 13.
        return when (t.lowercase(Locale.ROOT)) {
            "news" -> "News"
            "devotional", "religious" -> "Devotional"
            "sports", "sport" -> "Sports"
            "movies", "movie" -> "Movies"
            "kids", "children", "kid" -> "Kids"
            "regional" -> "Regional"
            "music" -> "Music"
            "infotainment" -> "Infotainment"
            "entertainment" -> "Entertainment"
            "gec" -> "GEC (General Entertainment)"
            else -> t.replaceFirstChar { c ->
                if (c.isLowerCase()) c.titlecase(Locale.ROOT) else c.toString()
            }
        }
    }

    /** Sort key for a title: canonical order position, unknown sections last. */
    fun orderIndex(title: String): Int =
        ORDER.indexOf(title).let { if (it < 0) ORDER.size else it }
}
