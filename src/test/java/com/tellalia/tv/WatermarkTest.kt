/*
 * Checks the subscriber stamps laid over signed-in screens and the FingerprintStyle they follow. A
 * screen gets stamps only when both the subscriber id and casDeviceId are stored. The stamps are
 * added straight to the content frame while the screen is resumed and removed on pause. The first
 * test also steers a flash through FingerprintStyle's position and the looper clock, and the last
 * checks that app start loads the style from the portal.
 */
package com.tellalia.tv

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellalia.tv.player.FingerprintStyle
import com.tellalia.tv.store.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stub.StandInRunner

@RunWith(StandInRunner::class)
class WatermarkTest {
    private val prefs = Prefs(RuntimeEnvironment.getApplication())

    /** The stamps on the screen: TextViews added straight to the content frame carrying "sub:". */
    private fun Activity.stamps(): List<TextView> = findViewById<ViewGroup>(android.R.id.content).let { c ->
        (0 until c.childCount).mapNotNull { c.getChildAt(it) as? TextView }.filter { it.text.startsWith("sub:") }
    }

    @Test
    fun signedInScreensCarryBothStampsWhileResumed() {
        prefs.subscriberId = "SUB1001"; prefs.casDeviceId = "cas-0123456789abcdef01234567"
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val stamps = screen.get().stamps()
        assertEquals(2, stamps.size)
        // The long cas id is cut after its first eight characters, as in the settings screen.
        assertTrue(stamps.all { it.text.startsWith("sub:SUB1001 · cas:cas-0123…") })

        waitUntil { FingerprintStyle.fontColor == Color.WHITE } // the portal's style, fetched at app start
        FingerprintStyle.position = "bottom-right"
        // After 5 s of clock, one stamp flashes in the style's white font colour.
        advance(5_000)
        val flash = stamps.single { it.visibility == View.VISIBLE && it.currentTextColor == Color.WHITE }
        // The first flash sits in the corner, above the 96 dp bottom margin, wholly on screen.
        advance(100)
        // The extra 100 ms lets layout size and place the flash before it is measured.
        val root = flash.parent as View
        assertTrue(flash.width > 0)
        assertEquals(root.width, flash.x.toInt() + flash.width)
        // The bottom edge sits 96 dp above the root's bottom, converted to pixels; at density 2
        // that is 192 px.
        assertEquals(root.height - (96 * root.resources.displayMetrics.density).toInt(), flash.y.toInt() + flash.height)
        FingerprintStyle.position = "random"
        advance(5_900)
        // 5.9 s later the flash is hidden again.
        assertEquals(View.GONE, flash.visibility)

        screen.pause()
        // Pausing removes both stamps, and resuming adds a fresh pair.
        assertEquals(0, screen.get().stamps().size)
        screen.resume()
        assertEquals(2, screen.get().stamps().size)
    }

    @Test
    fun stampNeedsBothIdsAndKeepsShortCasWhole() {
        assertEquals(0, Robolectric.buildActivity(GuideActivity::class.java).setup().get().stamps().size)
        prefs.subscriberId = "SUB1001"
        assertEquals(0, Robolectric.buildActivity(GuideActivity::class.java).setup().get().stamps().size)
        prefs.casDeviceId = "cas-12345678"
        val stamps = Robolectric.buildActivity(GuideActivity::class.java).setup().get().stamps()
        // A 12-character cas id is kept whole, and every stamp carries the same text.
        assertEquals(listOf("sub:SUB1001 · cas:cas-12345678"), stamps.map { it.text.toString() }.distinct())
    }

    @Test
    fun appStartRefreshesFingerprintStyleFromPortal() {
        // Zeroing the style first means the wait proves a fresh fetch rather than a leftover
        // value.
        FingerprintStyle.fontColor = 0; FingerprintStyle.bgColor = 0; FingerprintStyle.position = "?"
        TellaliaApplication().onCreate()
        waitUntil {
            FingerprintStyle.fontColor == Color.WHITE && FingerprintStyle.position == "random" &&
                FingerprintStyle.bgColor == Color.argb(55 * 255 / 100, 0, 0, 0)
        }
    }
}
