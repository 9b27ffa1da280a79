package com.tellalia.tv.player

import android.graphics.Color
import com.tellalia.tv.net.Net

/**
 * Bộ style fingerprint dùng chung, cập nhật qua Net.getFpStyle().
 */
object FingerprintStyle {

    // Mặc định trước khi server trả config
    @Volatile var fontColor = Color.argb(220, 255, 255, 255) // #FFFFFF 86.3%
    @Volatile var bgColor   = Color.argb(140, 0, 0, 0)        // #000000 ~55%
    @Volatile var position  = "random"
    @Volatile var opacityPct = 55

    fun refresh() {
        // Fields are set in order, so a parse failure keeps the fields already set and skips the
        // rest.
        try {
            val f = Net.getFpStyle()
            fontColor = Color.parseColor(f.fontColor)
            val bgCol = Color.parseColor(f.bgColor)
            // Integer math. Example: 55% gives 55 * 255 / 100 = 140.
            val alpha = f.opacityPct.coerceIn(0, 100) * 255 / 100
            bgColor = Color.argb(alpha, Color.red(bgCol), Color.green(bgCol), Color.blue(bgCol))
            position = f.position
            // The raw value is stored here, while alpha above uses the value clamped to 0..100.
            opacityPct = f.opacityPct
        } catch (_: Throwable) { /* bỏ qua lỗi, các field chưa cập nhật giữ giá trị cũ */ }
    }
}
