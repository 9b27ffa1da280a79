/*
 * Suspend wrapper around the blocking theme request; callers supply the IO dispatcher.
 */
package com.tellalia.tv

suspend fun ChannelListActivity.fetchThemeAsync() =
    fetchTheme()
