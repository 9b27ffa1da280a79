/*
 * Holds the app's theme and branding values as an immutable data class; every field except the
 * accent colour and active flag defaults to null.
 */
package com.tellalia.tv

data class ThemeConfig(
    val accentColor: String = "#E50914",
    val festivalName: String? = null,
    val bannerTitle: String? = null,
    val bannerText: String? = null,
    val bannerColor: String? = null,
    val bannerImageUrl: String? = null,
    val logoUrl: String? = null,
    val appName: String? = null,
    val supportPhone: String? = null,
    val active: Boolean = false
)
