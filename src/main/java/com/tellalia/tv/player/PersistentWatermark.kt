package com.tellalia.tv.player

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Lasting watermark: a faint stamp of the subscriber and device ids in the bottom corner of the
 * screen, shown from start until stop (unlike FingerprintOverlay, which only flashes).
 */
class PersistentWatermark(
    private val activity: Activity,
    private val payload: String,
) {
    private var tv: TextView? = null

    fun start() {
        if (tv != null) return
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val tv = TextView(activity).apply {
            setTextColor(Color.argb(48, 255, 255, 255))
            textSize = 11f
            setPadding(12, 6, 12, 6)
            text = payload
            translationZ = 9998f
        }
        root.addView(
            tv,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.END
            )
        )
        this.tv = tv
    }

    fun stop() {
        tv?.let { (it.parent as? ViewGroup)?.removeView(it) }
        tv = null
    }
}
