/*
 * Keeps favorite channel ids in a private preference file. The ids are stored as decimal strings
 * because SharedPreferences stores string sets, not integer sets.
 */
package com.tellalia.tv.store

import android.content.Context
import android.content.SharedPreferences

class Favorites(private val context: Context) {

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("tellalia_favorites", Context.MODE_PRIVATE)
    }

    fun clear() { prefs.edit().clear().apply() }

    /**
     * Entries that do not parse as integers are dropped, and a missing set yields an empty result.
     */
    fun ids(): Set<Int> =
        prefs.getStringSet(KEY, emptySet())?.mapNotNull { it.toIntOrNull() }?.toSet() ?: emptySet()

    fun isFavorite(channelId: Int): Boolean = channelId in ids()

    /**
     * Returns the new state: true if the id was added, false if it was removed.
     */
    fun toggle(channelId: Int): Boolean {
        val current = ids().toMutableSet()
        val nowFav = if (current.contains(channelId)) { current.remove(channelId); false }
                     else { current.add(channelId); true }
        prefs.edit().putStringSet(KEY, current.map { it.toString() }.toSet()).apply()
        return nowFav
    }

    companion object { private const val KEY = "favorite_channel_ids" }
}
