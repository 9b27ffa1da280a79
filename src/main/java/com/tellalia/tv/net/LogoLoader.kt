/*
 * Loads images from URLs into ImageViews and keeps decoded bitmaps in a shared in-memory cache. A
 * cache hit shows the bitmap at once. Otherwise the view is hidden while fetch downloads and
 * decodes on the IO dispatcher. The result is then cached and shown on the main thread, but only
 * if the view's tag still holds that URL.
 */
package com.tellalia.tv.net

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

object LogoLoader {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The limit counts bytes rather than entries, because sizeOf returns each bitmap's byteCount.
     */
    internal val cache = object : LruCache<String, Bitmap>(6291456) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }

    fun load(view: ImageView, url: String, onLoaded: ((Boolean)->Unit)? = null) {
        view.tag = url
        val cached = cache.get(url)
        if (cached != null) {
            view.setImageBitmap(cached)
            view.visibility = View.VISIBLE
            onLoaded?.invoke(true)
            return
        }
        view.visibility = View.GONE
        view.setImageDrawable(null)
        // On a cache miss the callback can fire twice: once with false here, then with true if the
        // download succeeds and the view is still bound.
        onLoaded?.invoke(false)

        scope.launch {
            val bmp = withContext(Dispatchers.IO) {
                fetch(url)
            } ?: return@launch

            cache.put(url, bmp)
            // The view may have been rebound to another URL while loading
            if (view.tag == url) {
                view.setImageBitmap(bmp)
                view.visibility = View.VISIBLE
                onLoaded?.invoke(true)
            }
        }
    }

    /**
     * Returns null for a non-success status, a missing body, undecodable data or any thrown error,
     * so load leaves the view hidden.
     */
    internal fun fetch(url: String): Bitmap? =
        try {
            val req = Request.Builder().url(url).get().build()
            Net.client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return null
                val body = resp.body ?: return null
                body.byteStream().use { ins ->
                    BitmapFactory.decodeStream(ins)
                }
            }
        } catch (_: Throwable) { null }
}
