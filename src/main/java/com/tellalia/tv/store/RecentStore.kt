/*
 * Keeps a most-recent-first list of up to MAX channel ids, stored as one comma-separated string.
 */
package com.tellalia.tv.store

import android.content.Context
import android.content.SharedPreferences

class RecentStore(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("tellalia_recent", Context.MODE_PRIVATE)

    fun ids(): List<Int> {
        val raw = prefs.getString(KEY, "") ?: return emptyList()
        // Pieces that are not integers after trimming are dropped.
        return raw.split(",").mapNotNull { it.trim().toIntOrNull() }
    }

    fun add(channelId: Int) {
        val list = ids().toMutableList()
        // Removing the id first keeps each id only once; for example, adding 5 to [3, 5, 7] gives
        // [5, 3, 7].
        list.remove(channelId)
        list.add(0, channelId)
        // Drops the oldest entries from the end until at most 15 remain.
        while (list.size > MAX) list.removeAt(list.size - 1)
        prefs.edit().putString(KEY, list.joinToString(",")).apply()
    }

    fun clear() { prefs.edit().clear().apply() }

    companion object {
        private const val KEY = "recent_ids"
        private const val MAX = 15
    }
}
