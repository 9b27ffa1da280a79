/*
 * Opens the guide screen after a real sign-in and checks its rows and clicks. setUp seeds
 * ChannelCache with two channels out of LCN order and empties EpgCache, so any now and next lines
 * must come from the portal fetch the screen starts itself. One test reads the first row and
 * follows its click into the player. The other makes StandIn.server fail and expects the empty
 * message.
 */
package com.tellalia.tv

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalia.tv.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.StandIn
import stub.StandInRunner

@RunWith(StandInRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class GuideTest {
    @Before
    fun setUp() {
        signIn()
        // Cinema One (201) is first here, yet row 0 must show 101, so the guide orders its rows by
        // LCN rather than by cache order.
        ChannelCache.all = listOf(
            Channel(2, "Cinema One", 201, category = "movies"),
            Channel(1, "Northwind News 24", 101, category = "news"),
        )
        EpgCache.all = emptyList()
    }

    private fun open() = Robolectric.buildActivity(GuideActivity::class.java).setup().get()

    @Test
    fun showsNowNextFromPortalAndPlaysRow() {
        val a = open()
        val list = a.findViewById<RecyclerView>(R.id.guideList)
        // Rows appear only after the portal reply is handled, and waitUntil pumps the looper until
        // then.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue(EpgCache.all.any { it.lcn == 101 && it.nowTitle != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("101. Northwind News 24", row.findViewById<TextView>(R.id.guideName).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.guideNow).text.startsWith("● "))
        assertTrue(row.findViewById<TextView>(R.id.guideNext).text.startsWith("Next: "))

        row.performClick()
        val player = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        // channel_id is the channel's own id, 1, while channel_index below is the clicked row's
        // position, 0.
        assertEquals(1, player.getIntExtra("channel_id", -1))
        assertEquals(0, player.getIntExtra("channel_index", -1))

        a.findViewById<View>(R.id.guideBack).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun portalFailingWithoutCacheShowsEmptyMessage() {
        StandIn.server.setFailing(true)
        try {
            val a = open()
            waitUntil { a.findViewById<View>(R.id.guideEmpty).visibility == View.VISIBLE }
        } finally {
            // Reset in finally so a failed wait does not leave the server failing for later tests.
            StandIn.server.setFailing(false)
        }
    }
}
