/*
 * Drives PlayerActivity against StandIn.server and the shared looper clock. It covers ClearKey
 * tuning, the playback session's start, heartbeat and end requests, zapping, overlays, controls,
 * error retry and operator messages. open() builds the intent extras the channel home passes and
 * keeps the controller in ctl, so tests can pause, stop or restart it and tearDown can destroy it.
 * Server-side effects are checked by counting logged requests before and after each step. Timers
 * are driven with advance(), so each delay can be bracketed to the millisecond.
 */
package com.tellalia.tv.player

import android.content.Intent
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.tellalia.tv.Channel
import com.tellalia.tv.ChannelCache
import com.tellalia.tv.EpgCache
import com.tellalia.tv.EpgEntry
import com.tellalia.tv.R
import com.tellalia.tv.TellaliaConfig
import com.tellalia.tv.advance
import com.tellalia.tv.store.Prefs
import com.tellalia.tv.store.RecentStore
import com.tellalia.tv.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stub.StandIn
import stub.StandInRunner
import java.io.File

@RunWith(StandInRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class PlayerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by open() for the latest activity; tearDown uses it to destroy that activity if the test
     * did not.
     */
    private var ctl: ActivityController<PlayerActivity>? = null

    /** The stand-in's line-up in the home's order (by LCN). */
    private val lineUp = listOf(
        Channel(9, "Northwind Info", 0), Channel(1, "Northwind News 24", 101),
        Channel(2, "Cinema One", 201), Channel(4, "Arena Sports", 301),
    )

    @After
    fun tearDown() {
        ctl?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // The caches are shared statics, and emptying them keeps one test's EPG and line-up out of
        // the next test.
        EpgCache.all = emptyList(); EpgCache.byLcn = emptyMap(); ChannelCache.all = emptyList()
    }

    /** Signs in and registers through the stand-in, as the login screen does; null [mobile] only fakes a registration. */
    private fun signIn(mobile: String? = "9876543210"): String {
        val prefs = Prefs(app)
        // No network here: only the two ids the screen needs are stored, and SUB1001 is returned
        // to match them.
        if (mobile == null) { prefs.subscriberId = "SUB1001"; prefs.casDeviceId = "cas-test"; return "SUB1001" }
        return com.tellalia.tv.signIn(mobile).subscriberId!!
    }

    /** Opens the player with the extras the channel home passes. */
    private fun open(channels: List<Channel>, index: Int): PlayerActivity {
        val c = channels[index]
        val intent = Intent(app, PlayerActivity::class.java)
            .putExtra("channel_ids", channels.map { it.id }.toIntArray())
            .putExtra("channel_names", channels.map { it.name }.toTypedArray())
            .putExtra("channel_lcns", channels.map { it.lcn }.toIntArray())
            .putExtra("channel_index", index)
            .putExtra("channel_id", c.id).putExtra("channel_name", c.name).putExtra("channel_lcn", c.lcn)
        // ctl is set before setup, so tearDown can still reach the activity if setup throws.
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).also { ctl = it }.setup().get()
    }

    /**
     * Fails at once if the PlayerView has no player attached.
     */
    private val PlayerActivity.player get() = findViewById<PlayerView>(R.id.playerView).player!!
    private val PlayerActivity.channelTitle get() = findViewById<TextView>(R.id.title).text.toString()
    private fun PlayerActivity.view(id: Int) = findViewById<View>(id)
    /**
     * check fails the test when the view has no click listener, because performClick then returns
     * false.
     */
    private fun PlayerActivity.click(id: Int) = check(view(id).performClick())
    private fun PlayerActivity.key(vararg codes: Int) = codes.forEach {
        // Each key is sent as a down event and then an up event.
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it)); dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
    }
    /**
     * The resource id the button's current drawable was created from, used to tell icons apart.
     */
    private fun PlayerActivity.iconOf(id: Int) = shadowOf((view(id) as ImageView).drawable).createdFromResId

    private fun count(request: String) = StandIn.server.requests().count { it == request }
    private val start = "POST /api/v1/portal/playback/start"
    private val heartbeat = "POST /api/v1/portal/playback/heartbeat"
    private val end = "POST /api/v1/portal/playback/end"

    /** Moves the looper clock until the next heartbeat reaches the stand-in; returns the clock time it took. */
    private fun awaitHeartbeat(): Long {
        val before = count(heartbeat)
        val t0 = SystemClock.uptimeMillis()
        // Each poll moves the clock by 500 ms, so the returned time can exceed the real interval
        // by up to one step, plus any polls spent waiting on the network.
        waitUntil { advance(500); count(heartbeat) > before }
        return SystemClock.uptimeMillis() - t0
    }

    @Test
    fun tuningPlaysClearKeyAndKeepsAPlaybackSession() {
        val sub = signIn()
        val manifest = "GET /content/eastvale/channel:1/manifest.mpd"
        // Baseline counts, so only the requests made during this test are compared.
        val (manifests, starts, ends) = listOf(count(manifest), count(start), count(end))
        val a = open(lineUp, 1)

        val item = a.player.currentMediaItem!!.localConfiguration!!
        assertEquals(TellaliaConfig.manifestUrl(1), item.uri.toString())
        assertEquals(C.CLEARKEY_UUID, item.drmConfiguration!!.scheme)
        // The license URL is built from the subscriber id that signIn returned.
        assertEquals(TellaliaConfig.clearKeyLicenseUrl(sub), item.drmConfiguration!!.licenseUri.toString())
        waitUntil { count(manifest) > manifests && count(start) == starts + 1 }
        assertEquals(1, Prefs(app).lastChannelId)
        // Tuning records the channel both as the last channel and at the head of the recents.
        assertEquals(1, RecentStore(app).ids().first())

        // The stand-in asks for a heartbeat every 30 s.
        assertTrue(awaitHeartbeat() in 30_000L until 40_000L)

        // Zapping ends the session once the 250 ms tune debounce has passed, and opens the next one.
        a.click(R.id.btnNext)
        // At 200 ms the 250 ms debounce has not passed, so the old session is still open.
        advance(200)
        assertEquals(ends, count(end))
        advance(100)
        // The debounced tune ends the first session and starts the second.
        waitUntil { count(end) == ends + 1 && count(start) == starts + 2 }
        // Recents are newest first: 2, then 1.
        assertEquals(listOf(2, 1), RecentStore(app).ids().take(2))
        assertEquals(2, Prefs(app).lastChannelId)

        // Back first closes the controls, then leaves and ends the session (a heartbeat shows the
        // new session is known).
        awaitHeartbeat()
        a.click(R.id.tapCatcher)
        // A tap on the catcher shows the control panel.
        assertEquals(View.VISIBLE, a.view(R.id.controlPanel).visibility)
        a.key(KeyEvent.KEYCODE_BACK)
        assertEquals(View.GONE, a.view(R.id.controlPanel).visibility)
        assertFalse(a.isFinishing)
        a.key(KeyEvent.KEYCODE_BACK)
        assertTrue(a.isFinishing)
        // Leaving through back sends the second end request.
        waitUntil { count(end) == ends + 2 }

        // Leaving the screen (stop) ends the session of a second visit.
        val b = open(lineUp, 1)
        awaitHeartbeat()
        ctl!!.pause().stop()
        // Stopping drops playWhenReady, and the session's end follows.
        assertFalse(b.player.playWhenReady)
        waitUntil { count(end) == ends + 3 }
    }

    @Test
    fun lateSessionRepliesAreEndedAndReturningTunesAgain() {
        signIn()
        val (starts, ends) = count(start) to count(end)
        // From here, every playback start reply arrives 1 s late.
        StandIn.server.setPlaybackStartDelay(1_000)
        try {
            // A zap before the first session's reply: that session is ended once it arrives, the next one lives.
            val a = open(lineUp, 1)
            a.click(R.id.btnNext)
            // 300 ms passes the 250 ms debounce, so the second start goes out while the first
            // reply is still pending.
            advance(300)
            // Both starts are sent, and the first session is ended once its late reply comes in.
            waitUntil { count(start) == starts + 2 && count(end) == ends + 1 }
            awaitHeartbeat()
            ctl!!.pause().stop()
            waitUntil { count(end) == ends + 2 }

            // Coming back tunes in again; leaving before that session's reply ends it too.
            ctl!!.restart().resume()
            assertTrue(a.player.playWhenReady)
            ctl!!.pause().stop()
            // The third start's reply arrives after the stop, and that session is ended too.
            waitUntil { count(start) == starts + 3 && count(end) == ends + 3 }
        } finally {
            StandIn.server.setPlaybackStartDelay(0)
        }
        // With the delay back at 0, returning starts a fourth session that lives long enough to
        // send a heartbeat.
        ctl!!.restart().resume()
        awaitHeartbeat()
        assertEquals(starts + 4, count(start))
    }

    @Test
    fun zapsWithButtonsKeysAndDigits() {
        signIn(null)
        val a = open(lineUp, 0)
        // Prev from the first channel wraps to the last, and next wraps back to the first.
        a.click(R.id.btnPrev)
        assertEquals("Arena Sports", a.channelTitle)
        a.click(R.id.btnNext)
        assertEquals("Northwind Info", a.channelTitle)

        // D-pad up/down zap only while the controls are hidden.
        a.key(KeyEvent.KEYCODE_DPAD_DOWN)
        // The button clicks left the controls showing, so D-pad down does not zap.
        assertEquals("Northwind Info", a.channelTitle)
        // 5 s hides the controls, after which down moves to the next channel and up to the
        // previous one.
        advance(5_000)
        a.key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("Northwind News 24", a.channelTitle)
        advance(5_000)
        a.key(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals("Northwind Info", a.channelTitle)
        // CHANNEL_DOWN moves forward in the list and CHANNEL_UP moves back, matching the D-pad.
        a.key(KeyEvent.KEYCODE_CHANNEL_DOWN)
        assertEquals("Northwind News 24", a.channelTitle)
        a.key(KeyEvent.KEYCODE_CHANNEL_UP)
        assertEquals("Northwind Info", a.channelTitle)

        // Digits by LCN: a sixth digit starts a new number, committed 1800 ms after the last digit.
        a.key(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5,
            KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1)
        // Keys 1 to 5 fill five digits, and the sixth key, 2, starts over, so 2, 0, 1 leave 201 on
        // screen.
        assertEquals("201", (a.view(R.id.zapOverlay) as TextView).text.toString())
        advance(1_700)
        // 1700 ms after the last digit, nothing has been committed yet.
        assertEquals("Northwind Info", a.channelTitle)
        advance(100)
        assertEquals("Cinema One", a.channelTitle)
        // The title changes at once, but the stream follows only after the 250 ms debounce.
        advance(250)
        assertEquals(TellaliaConfig.manifestUrl(2), a.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(2, Prefs(app).lastChannelId)

        a.key(KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9)
        advance(1_800)
        // An LCN missing from the line-up only shows a toast and keeps the current channel.
        assertEquals("Channel 999 not found", ShadowToast.getTextOfLatestToast())
        assertEquals("Cinema One", a.channelTitle)
    }

    @Test
    fun channelListOverlayAndControls() {
        signIn(null)
        val epg = EpgEntry(101, "Northwind News 24", nowTitle = "Morning Bulletin", nextTitle = "Market Watch")
        EpgCache.all = listOf(epg); EpgCache.byLcn = mapOf(101 to epg)
        ChannelCache.all = lineUp
        val a = open(lineUp, 1)
        // The EPG lines come from EpgCache.byLcn for the current channel's LCN, 101.
        assertEquals("● Morning Bulletin", (a.view(R.id.epgNow) as TextView).text.toString())
        assertEquals("Next: Market Watch", (a.view(R.id.epgNext) as TextView).text.toString())

        a.click(R.id.btnChannelList)
        assertEquals(View.VISIBLE, a.view(R.id.channelListPanel).visibility)
        val list = a.view(R.id.channelListRecycler) as RecyclerView
        waitUntil { list.findViewHolderForAdapterPosition(2) != null }
        // Position 2 is Cinema One in lineUp order.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(View.GONE, a.view(R.id.channelListPanel).visibility)
        assertEquals("Cinema One", a.channelTitle)
        a.click(R.id.btnChannelList)
        advance(7_900)
        // The panel hides itself 8 s after opening: it is still up at 7.9 s and gone at 8 s.
        assertEquals(View.VISIBLE, a.view(R.id.channelListPanel).visibility)
        advance(100)
        assertEquals(View.GONE, a.view(R.id.channelListPanel).visibility)

        a.click(R.id.btnAspect)
        // The first aspect press selects Zoom.
        assertEquals("Aspect: Zoom", ShadowToast.getTextOfLatestToast())
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, (a.view(R.id.playerView) as PlayerView).resizeMode)

        a.click(R.id.btnMute)
        assertEquals(0f, a.player.volume)
        // Muting sets the volume to 0 and swaps the icon.
        assertEquals(R.drawable.ic_volume_off, a.iconOf(R.id.btnMute))

        // Play/pause is exercised from a playing state, with each press flipping both
        // playWhenReady and the icon.
        waitUntil { a.player.isPlaying }
        a.click(R.id.btnPlayPause)
        assertFalse(a.player.playWhenReady)
        assertEquals(R.drawable.ic_play, a.iconOf(R.id.btnPlayPause))
        a.click(R.id.btnPlayPause)
        assertTrue(a.player.playWhenReady)
        assertEquals(R.drawable.ic_pause, a.iconOf(R.id.btnPlayPause))

        // The host has no decoders, so the video track is unsupported and nothing is left to choose.
        a.click(R.id.btnTracks)
        assertEquals("Only one track available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offAirOnErrorWithRetryAndStallWatchdog() {
        signIn(null)
        // Channels unknown to the stand-in: their manifests answer 404.
        val a = open(listOf(Channel(97, "Ghost A", 997), Channel(98, "Ghost B", 998)), 0)
        val offAir = a.view(R.id.offAirOverlay)
        // Polls in 50 ms steps until the 404 surfaces as a player error.
        waitUntil { advance(50); a.player.playerError != null }
        assertEquals(View.VISIBLE, offAir.visibility)
        assertEquals(Player.STATE_IDLE, a.player.playbackState)
        advance(2_800)
        // Counting from when the error was seen, a retry comes about 3 s later: the player is
        // still idle at 2.8 s and buffering by 3.1 s, with the error cleared.
        assertEquals(Player.STATE_IDLE, a.player.playbackState)
        advance(300)
        assertEquals(Player.STATE_BUFFERING, a.player.playbackState)
        assertNull(a.player.playerError)

        // A new tune clears OFF AIR; the watchdog allows the tune grace (6 s) before showing it again.
        a.key(KeyEvent.KEYCODE_CHANNEL_DOWN)
        advance(250)
        // 250 ms after the key, the new tune has run and cleared OFF AIR.
        assertEquals(View.GONE, offAir.visibility)
        advance(5_990)
        assertEquals(View.GONE, offAir.visibility)
        advance(20)
        // The overlay returns between 5990 and 6010 ms after that tune.
        assertEquals(View.VISIBLE, offAir.visibility)
    }

    @Test
    fun operatorMessagesShowOverTheVideo() {
        signIn()
        val messages = File("stubs/data/messages.tsv").readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }.map { it.split("\t") }
        val a = open(lineUp, 1)
        val root = a.view(R.id.playerView).parent as FrameLayout
        // Finds a TextView added straight to the player's root whose text is exactly this message.
        fun shown(text: String) = (0 until root.childCount).map(root::getChildAt).filterIsInstance<TextView>().firstOrNull { it.text == text }

        val (first, second) = messages
        waitUntil { shown(first[2]) != null }
        // The first message stays for its duration: it is still there 100 ms before the end and
        // gone at the end.
        advance(first[1].toLong() * 1000 - 100)
        assertTrue(shown(first[2]) != null)
        advance(100)
        assertNull(shown(first[2]))
        // The second message is on screen right after the first one goes.
        val tv = shown(second[2])!!
        ctl!!.pause().stop().destroy()
        // Destroying the screen detaches the message view from its parent.
        assertNull(tv.parent)
    }
}
