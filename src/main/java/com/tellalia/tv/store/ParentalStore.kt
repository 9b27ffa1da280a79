/*
 * Keeps the parental PIN and the set of locked category names in their own private
 * SharedPreferences file. Each call reads the stored values afresh.
 */
package com.tellalia.tv.store

import android.content.Context
import android.content.SharedPreferences

/**
 * Parental PIN and the set of locked display categories.
 */
class ParentalStore(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("tellalia_parental", Context.MODE_PRIVATE)

    /**
     * An empty stored PIN counts as no PIN.
     */
    fun hasPin(): Boolean = !prefs.getString(KEY_PIN, null).isNullOrEmpty()

    fun setPin(pin: String) { prefs.edit().putString(KEY_PIN, pin).apply() }

    /** False while no PIN is set, whatever is entered. */
    fun verify(pin: String): Boolean = hasPin() && prefs.getString(KEY_PIN, null) == pin

    fun isLocked(category: String): Boolean = category in locked()

    fun setLocked(category: String, locked: Boolean) {
        // The set returned by getStringSet must not be changed in place, so it is copied before
        // the edit.
        val set = locked().toMutableSet()
        // Adding a category that is already locked, or removing one that is not, leaves the set
        // unchanged.
        if (locked) set.add(category) else set.remove(category)
        prefs.edit().putStringSet(KEY_LOCKED, set).apply()
    }

    private fun locked(): Set<String> = prefs.getStringSet(KEY_LOCKED, emptySet()) ?: emptySet()

    companion object {
        private const val KEY_PIN = "pin"
        private const val KEY_LOCKED = "locked_categories"
    }
}
