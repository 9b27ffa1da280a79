/*
 * Saves and restores a ThemeConfig in its own preference file, with one key per field. The short
 * key names used by load and save must match, or a saved field would read back as its default.
 */
package com.tellalia.tv.store

import android.content.Context
import com.tellalia.tv.ThemeConfig

class ThemeStore(context: Context) {

    private val prefs = context.getSharedPreferences("tellalia_theme", Context.MODE_PRIVATE)

    /**
     * Missing keys load as null, except the accent, which falls back to a fixed color, and active,
     * which defaults to false.
     */
    fun load(): ThemeConfig = ThemeConfig(
        accentColor = prefs.getString("accent", "#E50914") ?: "#E50914",
        festivalName = prefs.getString("fest", null),
        bannerTitle = prefs.getString("bannerTitle", null),
        bannerText = prefs.getString("banner", null),
        bannerColor = prefs.getString("bannerColor", null),
        bannerImageUrl = prefs.getString("bannerImage", null),
        logoUrl = prefs.getString("logo", null),
        appName = prefs.getString("appName", null),
        supportPhone = prefs.getString("support", null),
        active = prefs.getBoolean("active", false),
    )

    /**
     * Passing null to putString removes that key, so a field saved as null loads back as null.
     */
    fun save(t: ThemeConfig) {
        prefs.edit()
            .putString("accent", t.accentColor)
            .putString("fest", t.festivalName)
            .putString("bannerTitle", t.bannerTitle)
            .putString("banner", t.bannerText)
            .putString("bannerColor", t.bannerColor)
            .putString("bannerImage", t.bannerImageUrl)
            .putString("logo", t.logoUrl)
            .putString("appName", t.appName)
            .putString("support", t.supportPhone)
            .putBoolean("active", t.active)
            .apply()
    }
}
