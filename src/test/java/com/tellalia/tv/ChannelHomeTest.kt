package com.tellalia.tv

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tellalia.tv.player.PlayerActivity
import com.tellalia.tv.store.RecentStore
import com.tellalia.tv.store.ThemeStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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

/** Jobs 3-9: the channel home against the stand-in's line-up, EPG and theme. */
@RunWith(StandInRunner::class)
@Config(qualifiers = "w1280dp-h2400dp") // tall enough for every genre row to be laid out
class ChannelHomeTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<ChannelListActivity>
    private val home get() = controller.get()

    @Before
    fun reset() {
        ChannelCache.all = emptyList()
        EpgCache.byLcn = emptyMap()
        // Without this, an earlier open in the same process could decide whether a later test
        // starts the player.
        autoResumeUsed(true)
    }

    /**
     * resumedThisProcess is a private top-level field of ChannelListActivity.kt. Reflection sets
     * it because the tests have no other way to reset it.
     */
    private fun autoResumeUsed(used: Boolean) = Class.forName("com.tellalia.tv.ChannelListActivityKt")
        .getDeclaredField("resumedThisProcess").apply { isAccessible = true }.setBoolean(null, used)

    /** Opens the home and waits until the line-up is rendered, read from the count line. */
    private fun open(count: String = "9 channels available") {
        controller = Robolectric.buildActivity(ChannelListActivity::class.java).setup()
        // The count line is the signal that the line-up has been rendered, so callers can pass the
        // count they expect.
        waitUntil { text(R.id.channelCount) == count }
    }

    private fun view(id: Int): View = home.findViewById(id)
    private fun text(id: Int, root: View = home.window.decorView) = root.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = view(id).performClick()
    private fun children(g: View) = (g as ViewGroup).let { p -> (0 until p.childCount).map { p.getChildAt(it) } }
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun gets(path: String) = StandIn.server.requests().count { it == "GET /api/v1/portal/$path" }
    /**
     * Each call takes the next started intent off the queue, so a second call sees only later
     * starts.
     */
    private fun started() = shadowOf(home).nextStartedActivity

    /** The rows on screen by title. */
    private fun rows(): Map<String, View> {
        shadowOf(Looper.getMainLooper()).idle() // lays out the list
        // Rows are keyed by their title, and a repeated title would keep only the last row.
        return children(view(R.id.list)).associateBy { text(R.id.sectionTitle, it) }
    }
    private fun cards(row: String) = children(rows().getValue(row).findViewById(R.id.sectionRecycler))
    private fun names(row: String) = cards(row).map { text(R.id.channelTitle, it) }
    private fun card(row: String, name: String) = cards(row).single { text(R.id.channelTitle, it) == name }
    private fun shown(v: View, id: Int) = v.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun homeShowsThePortalLineUpRecentsAndNowTitles() {
        signIn()
        // 5 is added before 2, yet the expected row lists Cinema One first.
        RecentStore(app).apply { add(5); add(2) }
        open()

        assertEquals(listOf("Recently Watched", "Devotional", "GEC (General Entertainment)", "Kids", "Movies",
            "Music", "News", "Sports"), rows().keys.toList())
        assertEquals(listOf("Cinema One", "Tiny Tales"), names("Recently Watched"))
        assertEquals(listOf("Cinema One", "Cinema Classics"), names("Movies"))
        assertEquals("201", text(R.id.channelLcn, card("Movies", "Cinema One")))
        // A channel without a number shows a dash instead.
        assertEquals("—", text(R.id.channelLcn, card("GEC (General Entertainment)", "Northwind Info")))
        assertTrue(shown(card("Movies", "Cinema One"), R.id.liveBadge))
        assertFalse(shown(card("Movies", "Cinema Classics"), R.id.liveBadge))

        waitUntil { shown(card("News", "Northwind News 24"), R.id.channelNow) }
        val now = text(R.id.channelNow, card("News", "Northwind News 24"))
        // The now-playing title depends on the current time, so any of the three EPG entries is
        // accepted.
        assertTrue(now, now in listOf("Headlines at the Hour", "Business Today", "World Report").map { "●  $it" })

        rows().getValue("Movies").findViewById<View>(R.id.sectionMore).performClick()
        started().let {
            assertEquals(CategoryGridActivity::class.java.name, it.component?.className)
            assertEquals("Movies", it.getStringExtra("category"))
        }
        card("Sports", "Arena Sports").performClick()
        started().let {
            assertEquals(PlayerActivity::class.java.name, it.component?.className)
            assertEquals(4, it.getIntExtra("channel_id", -1))
        }
    }

    @Test
    fun demoListWhenThePortalFailsOrNoOneIsSignedIn() {
        val prefs = signIn()
        // The finally block turns failure mode off even when open times out, so later tests get a
        // working server.
        StandIn.server.setFailing(true)
        try {
            open("1 channel available")
        } finally {
            StandIn.server.setFailing(false)
        }
        assertEquals(listOf("Star Plus HD (demo)"), names("Entertainment"))

        prefs.clear()
        // Once signed out, the home shows the demo list without requesting channels at all.
        val before = gets("channels")
        open("1 channel available")
        assertEquals(listOf("Star Plus HD (demo)"), names("Entertainment"))
        assertEquals(before, gets("channels"))
    }

    @Test
    fun searchByNameLcnOrIdAndByVoice() {
        signIn()
        open()
        val search = view(R.id.searchInput) as EditText
        // Each query hits a different field: "news" a name, "501" a channel number, "9" a channel
        // id.
        for ((query, row, name) in listOf(
            Triple("news", "News", "Northwind News 24"),
            Triple("501", "Music", "Beat Box TV"),
            Triple("9", "GEC (General Entertainment)", "Northwind Info"))) {
            search.setText(query)
            assertEquals(query, listOf(row), rows().keys.toList())
            assertEquals(listOf(name), names(row))
            assertEquals("1 channel available", text(R.id.channelCount))
        }
        search.setText("zzz")
        assertEquals(View.GONE, view(R.id.list).visibility)
        assertEquals("No channels match your search", text(R.id.emptyState))
        assertEquals("0 channels available", text(R.id.channelCount))

        // With checkActivities on, starting an intent that nothing handles fails, so the first
        // voice tap must show the toast.
        shadowOf(app).checkActivities(true)
        click(R.id.btnVoiceSearch)
        assertEquals(app.getString(R.string.voice_unavailable), toast())

        val recogniser = ComponentName("org.example.voice", "org.example.voice.Recognise")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(recogniser)
            addIntentFilterForActivity(recogniser, IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        click(R.id.btnVoiceSearch)
        val request = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.action)
        shadowOf(home).receiveResult(request, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Arena", "Arena Sports")))
        // Only the first recognised phrase goes into the search box.
        assertEquals("Arena", search.text.toString())
        assertEquals(listOf("Arena Sports"), names("Sports"))
    }

    @Test
    fun longPressTogglesAFavouriteAndTheFavouritesTabShowsThem() {
        signIn()
        open()
        assertTrue(card("Movies", "Cinema One").performLongClick())
        assertEquals("Added to favorites", toast())
        assertTrue(shown(card("Movies", "Cinema One"), R.id.favStar))
        assertFalse(shown(card("Movies", "Cinema Classics"), R.id.favStar))

        click(R.id.tabFavorites)
        assertEquals(listOf("Favorites"), rows().keys.toList())
        assertEquals(listOf("Cinema One"), names("Favorites"))
        assertEquals("1 favorite", text(R.id.channelCount))

        card("Favorites", "Cinema One").performLongClick()
        assertEquals("Removed from favorites", toast())
        assertEquals("No favorites yet. Long-press a channel to add it.", text(R.id.emptyState))
        // The count line uses the favourites wording here, with the plural for zero.
        assertEquals("0 favorites", text(R.id.channelCount))
    }

    @Test
    fun drawerItemsDoTheirJobs() {
        val prefs = signIn()
        open()
        for ((item, screen) in listOf(R.id.navParental to ParentalControlActivity::class.java,
                R.id.navGuide to GuideActivity::class.java, R.id.navSettings to SettingsActivity::class.java)) {
            click(item)
            assertEquals(screen.name, started().component?.className)
        }
        click(R.id.navFavorites)
        assertEquals("0 favorites", text(R.id.channelCount))
        click(R.id.navHome)
        assertEquals("9 channels available", text(R.id.channelCount))

        val before = gets("channels")
        click(R.id.navRefresh)
        // Refresh sends exactly one more channels request.
        waitUntil { gets("channels") == before + 1 }

        // The support entry appears only once the operator theme with a phone number has loaded.
        waitUntil { view(R.id.navSupport).visibility == View.VISIBLE }
        click(R.id.navSupport)
        started().let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:+1-555-0100", it.dataString)
        }

        click(R.id.navLogout)
        assertNull(prefs.token)
        started().let {
            assertEquals(LoginActivity::class.java.name, it.component?.className)
            // CLEAR_TASK on the login intent clears the back stack behind it.
            assertTrue(it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        }
        assertTrue(home.isFinishing)
    }

    @Test
    fun operatorThemeAppliesAndResyncsEveryMinuteWhileShown() {
        signIn()
        open()
        waitUntil { text(R.id.appTitle) == "Northwind TV" }
        assertEquals(Color.parseColor("#E53935"), (view(R.id.channelCount) as TextView).currentTextColor)
        assertEquals(View.VISIBLE, view(R.id.festivalBannerCard).visibility)
        assertEquals("Festival Offer", text(R.id.festivalBannerTitle))
        assertEquals("Get 2 months free on annual packs", text(R.id.festivalBannerText))
        assertEquals(View.VISIBLE, view(R.id.navSupport).visibility)
        assertEquals("Support: +1-555-0100", text(R.id.navSupportText))
        ThemeStore(app).load().let {
            assertEquals("Northwind TV", it.appName)
            assertEquals("+1-555-0100", it.supportPhone)
        }

        // One theme GET is expected a minute after opening, none over two minutes of pause, and
        // one more a minute after resuming.
        val before = gets("theme")
        advance(60_000)
        waitUntil { gets("theme") == before + 1 }
        controller.pause()
        advance(120_000)
        controller.resume()
        advance(60_000)
        waitUntil { gets("theme") >= before + 2 }
        // The equality check after the at-least wait shows that the paused period added no
        // request.
        assertEquals("no sync while paused", before + 2, gets("theme"))
    }

    @Test
    fun autoResumeStartsTheLastChannelOncePerProcessWhenOn() {
        val prefs = signIn()
        prefs.lastChannelId = 4
        // Clearing the flag allows one auto-resume, which starts channel 4 from lastChannelId.
        autoResumeUsed(false)
        open()
        started().let {
            assertEquals(PlayerActivity::class.java.name, it.component?.className)
            assertEquals(4, it.getIntExtra("channel_id", -1))
        }
        // The first open set the flag again, so a second open in the same process starts nothing.
        open()
        assertNull(started())

        autoResumeUsed(false)
        // With the flag cleared but the setting off, opening starts nothing.
        prefs.autoResumeEnabled = false
        open()
        assertNull(started())
    }
}
