package com.tellalia.tv.player

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

/**
 * Visible watermark:
 *   - Không chiếm full màn hình (chỉ 1 TextView nhỏ)
 *   - Nhấp nháy định kỳ (interval mặc định 3 phút, hiển thị 6s)
 *   - Khi nhấp nháy: đổi vị trí trong vùng playback theo preset, đổi
 *     màu/opacity theo FingerprintStyle.
 *
 * Overlay tự lấy style hiện tại của FingerprintStyle ở mỗi lần flash.
 */
class FingerprintOverlay(
    private val activity: Activity,
    private val payload: String,
    private val intervalMs: Long = 3 * 60_000L,
    private val visibleMs: Long = 6_000L,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var tv: TextView? = null
    private var running = false
    private val stampFormat = SimpleDateFormat("HH:mm:ss", Locale.US)

    // ── Start: bắt đầu vòng lặp. Lần flash đầu sau 5s.
    fun start() {
        if (running) return
        running = true
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val tv = TextView(activity).apply {
            setTextColor(Color.argb(140, 255, 255, 255))
            textSize = 12f
            setBackgroundColor(Color.argb(60, 0, 0, 0))
            setPadding(12, 6, 12, 6)
            text = payload
            visibility = View.GONE
            translationZ = 9999f
        }
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.START
        )
        root.addView(tv, lp)
        this.tv = tv
        // The first flash is delayed so the root has been laid out once and has a non-zero width
        // and height to place the label in.
        handler.postDelayed(showRunnable, 5_000)
    }

    fun stop() {
        running = false
        // A null token clears both the repeating flash and any pending hide, so nothing runs after
        // stop.
        handler.removeCallbacksAndMessages(null)
        tv?.let { (it.parent as? ViewGroup)?.removeView(it) }
        tv = null
    }

    private val showRunnable = object : Runnable {
        override fun run() {
            if (!running) return
            flash()
            // The next flash is scheduled from the end of this one, so the gap is intervalMs plus
            // the flash's own work.
            handler.postDelayed(this, intervalMs)
        }
    }

    private fun flash() {
        // tv is null after stop, so a late call does nothing.
        val v = tv ?: return
        val root = v.parent as? ViewGroup ?: return

        // Áp style hiện tại
        val s = FingerprintStyle
        v.setTextColor(s.fontColor)
        v.setBackgroundColor(s.bgColor)
        v.text = "$payload  ${stampFormat.format(Date())}"

        // Chọn vị trí theo preset, đảm bảo nằm trong root bounds
        val rootW = root.width
        val rootH = root.height
        // The label is measured here with its new timestamp text: while GONE it has no layout, so
        // its width and height would read as zero.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val tvW = v.measuredWidth
        val tvH = v.measuredHeight
        // chừa lề dưới 96dp
        val bottomInset = (96 * root.resources.displayMetrics.density).toInt()
        // Clamped to 0 when the label is larger than the root. Example: root 1920 wide and label
        // 300 wide gives maxX 1620.
        val maxX = (rootW - tvW).coerceAtLeast(0)
        val maxY = (rootH - tvH - bottomInset).coerceAtLeast(0)

        val (x, y) = when (s.position) {
            "top-left"     -> 0 to 0
            "top-right"    -> maxX to 0
            "bottom-left"  -> 0 to maxY
            "bottom-right" -> maxX to maxY
            "center"       -> (maxX / 2) to (maxY / 2)
            else           -> Random.nextInt((maxX + 1).coerceAtLeast(1)) to
                              Random.nextInt((maxY + 1).coerceAtLeast(1))
        }
        v.x = x.toFloat()
        v.y = y.toFloat()
        v.visibility = View.VISIBLE
        v.bringToFront()

        // Each flash posts its own hide for this view after visibleMs.
        handler.postDelayed({ v.visibility = View.GONE }, visibleMs)
    }
}
