/*
 * Fetches the theme on IO; on success saves it, reapplies it and redraws the cards, while a null
 * result keeps the stored theme.
 */
package com.tellalia.tv

import com.tellalia.tv.store.ThemeStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChannelListActivity.syncThemeFromServer() {
    val theme =
        withContext(Dispatchers.IO) {
            fetchThemeAsync()
        }

    if (theme != null) {
        // Saved first because applyTheme reads the theme back from ThemeStore.
        ThemeStore(this).save(theme)
        applyTheme()
        renderHome()
    }
}
