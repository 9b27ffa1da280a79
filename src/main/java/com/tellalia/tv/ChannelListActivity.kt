/*
 * Shows the subscriber's channel home screen for a TV. Channels are fetched once on an IO
 * coroutine into allChannels and ChannelCache. renderHome then rebuilds the whole sectioned list
 * from allChannels, the current tab and the search query whenever any of them changes. Sections
 * are a Recently Watched row plus one horizontal row per genre, or a single Favorites row, each
 * drawn by a nested SectionAdapter and CardAdapter pair. A stored theme drives the accent colour,
 * header logo, support row and festival banner; it is re-fetched on each channel load and every
 * minute while the screen is resumed, saved, then reapplied. Opening a channel hands the player a
 * sorted channel list plus the chosen index.
 */
package com.tellalia.tv

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellalia.tv.databinding.ActivityChannelsBinding
import com.tellalia.tv.net.LogoLoader
import com.tellalia.tv.net.Net
import com.tellalia.tv.player.PlayerActivity
import com.tellalia.tv.store.Favorites
import com.tellalia.tv.store.Prefs
import com.tellalia.tv.store.RecentStore
import com.tellalia.tv.store.ThemeStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Top-level, so it outlives any single activity instance: auto-resume fires at most once per
 * process, even across activity recreation or list refreshes.
 */
private var resumedThisProcess = false

class ChannelListActivity : AppCompatActivity() {

    /**
     * Set in onCreate before the first render; renderHome and the card binder read prefs and
     * favorites, so nothing may render before they exist.
     */
    private lateinit var prefs: Prefs
    private lateinit var favorites: Favorites
    private lateinit var binding: ActivityChannelsBinding
    /**
     * Last fetched list; every section, count, recent row and player list is derived from it, and
     * it stays empty until loadChannels finishes.
     */
    private var allChannels: List<Channel> = emptyList()
    private var currentTab: Tab = Tab.ALL
    /**
     * Trimmed search text kept by the search box watcher; buildSections and matchingCount
     * lowercase it before comparing.
     */
    private var currentQuery: String = ""
    /**
     * Default accent until a theme is applied; applyTheme overwrites it, and card live badges and
     * on-air markers read it at bind time.
     */
    private var accentColor = Color.parseColor("#E50914")

    /**
     * Registered as a property initialiser so registration happens before the activity starts, as
     * the result API requires. A recognised phrase is written into the search box, whose watcher
     * then filters the list; a cancelled or empty result changes nothing.
     */
    private val voiceLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val matches = result.data
                ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            // Only the first match is used; a missing extra gives an empty string, which is
            // ignored below.
            val spokenText = matches?.firstOrNull().orEmpty()
            if (spokenText.isNotBlank()) {
                binding.searchInput.setText(spokenText)
                // Moves the cursor to the end so further typing appends to the spoken text.
                binding.searchInput.setSelection(spokenText.length)
            }
        }
    }

    /**
     * Bound to the main looper, so each scheduled sync is launched from the UI thread.
     */
    private val themeSyncHandler = Handler(Looper.getMainLooper())
    /**
     * Self-rescheduling: each run launches one sync and posts itself again 60 seconds later, a
     * chain that continues until onPause or onResume removes it with removeCallbacks.
     */
    private val themeSyncRunnable = object : Runnable {
        override fun run() {
            lifecycleScope.launch { syncThemeFromServer() }
            themeSyncHandler.postDelayed(this, 60_000L)
        }
    }

    enum class Tab { ALL, FAVORITES }

    /**
     * Turns a server path into a full URL: null or blank gives null, anything starting with http
     * in any case is kept as is, otherwise the base URL and path are joined with exactly one
     * slash, so a base ending in a slash plus the path /logos/a.png yields base, one slash,
     * logos/a.png.
     */
    private fun absUrl(u: String?): String? =
        u?.takeIf { it.isNotBlank() }?.let {
            if (it.startsWith("http", ignoreCase = true)) it
            else TellaliaConfig.SMS_BASE_URL.trimEnd('/') + "/" + it.trimStart('/')
        }

    /**
     * Order matters: the binding is inflated before any view access, prefs and favorites exist
     * before setTab triggers the first render, and that first render runs with an empty channel
     * list, so the empty state shows until loadChannels completes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChannelsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prefs = Prefs(this)
        favorites = Favorites(this)

        // Falls back to the literal word subscriber when no name is stored.
        binding.header.text = getString(R.string.welcome_fmt, prefs.subscriberName ?: "subscriber")
        binding.list.layoutManager = LinearLayoutManager(this)

        // ---- Drawer wiring ----
        binding.navName.text = prefs.subscriberName ?: getString(R.string.app_name)
        binding.menuButton.setOnClickListener(ChannelListClickListener(this, 2))
        binding.navHome.setOnClickListener(ChannelListClickListener(this, 4))
        binding.navFavorites.setOnClickListener(ChannelListClickListener(this, 5))
        binding.navRefresh.setOnClickListener(ChannelListClickListener(this, 6))
        binding.navParental.setOnClickListener(ChannelListClickListener(this, 7))
        binding.navGuide.setOnClickListener(ChannelListClickListener(this, 8))
        binding.navSettings.setOnClickListener(ChannelListClickListener(this, 9))
        binding.navLogout.setOnClickListener(ChannelListClickListener(this, 10))

        // ---- Tabs + search ----
        binding.tabAll.setOnClickListener(ChannelListClickListener(this, 0))
        binding.tabFavorites.setOnClickListener(ChannelListClickListener(this, 1))
        // Runs after the tab listeners exist; it dims the inactive tab and performs the first
        // renderHome.
        setTab(Tab.ALL)
        binding.btnVoiceSearch.setOnClickListener(ChannelListClickListener(this, 3))
        // Every edit re-renders the whole list with the trimmed query; text set by voice search
        // passes through here too.
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                currentQuery = s?.toString()?.trim().orEmpty()
                renderHome()
            }
        })

        // The stored theme is applied first, so the header and banner show before the server sync
        // returns.
        applyTheme()
        loadChannels()
        UpdateChecker.checkAndPrompt(this)
    }

    /** Apply active festival theme: accent colour, card tint, banner and brand header. */
    internal fun applyTheme() {
        val theme = ThemeStore(this).load()
        // A missing or unparseable accent falls back to the default colour instead of throwing.
        accentColor = parseColorSafe(theme.accentColor, "#E50914")
        binding.channelCount.setTextColor(accentColor)
        // Header reflects the theme's custom name and logo.
        if (!theme.appName.isNullOrBlank()) binding.appTitle.text = theme.appName
        // With no logo URL the header and drawer logos are left as they are; a failed load reverts
        // each one to the bundled brand logo.
        absUrl(theme.logoUrl)?.let { url ->
            LogoLoader.load(binding.appLogo, url) { ok ->
                if (!ok) binding.appLogo.setImageResource(R.drawable.brand_logo)
            }
            LogoLoader.load(binding.navLogo, url) { ok ->
                if (!ok) binding.navLogo.setImageResource(R.drawable.brand_logo)
            }
        }
        // Support row: shown with a tap-to-dial action when a phone is configured.
        val sp = theme.supportPhone?.trim()
        if (!sp.isNullOrBlank()) {
            binding.navSupportText.text = getString(R.string.nav_support) + ": " + sp
            binding.navSupport.visibility = View.VISIBLE
            // The listener is rebuilt on every applyTheme, so it carries the currently configured
            // number.
            binding.navSupport.setOnClickListener(ChannelListItemClickListener(this, sp, 3))
        } else {
            binding.navSupport.visibility = View.GONE
        }
        // The banner needs an active theme and at least one of title, text or image; an active
        // theme with none of them keeps the card hidden.
        val banner = theme.active &&
            (!theme.bannerText.isNullOrBlank() || !theme.bannerTitle.isNullOrBlank()
                || !theme.bannerImageUrl.isNullOrBlank())
        if (banner) {
            // Banner colour falls back to the accent colour, then to the default when neither is
            // present or parses.
            val bc = parseColorSafe(theme.bannerColor ?: theme.accentColor, "#E50914")
            binding.festivalBannerCard.backgroundTintList = ColorStateList.valueOf(bc)
            val hasTitle = !theme.bannerTitle.isNullOrBlank()
            val hasText = !theme.bannerText.isNullOrBlank()
            binding.festivalBannerTitle.text = theme.bannerTitle ?: ""
            binding.festivalBannerTitle.visibility = if (hasTitle) View.VISIBLE else View.GONE
            binding.festivalBannerText.text = theme.bannerText ?: ""
            binding.festivalBannerText.visibility = if (hasText) View.VISIBLE else View.GONE
            // The text wrapper hides when both title and text are blank, leaving an image-only
            // banner.
            binding.festivalBannerTextWrap.visibility =
                if (hasTitle || hasText) View.VISIBLE else View.GONE
            // The image becomes visible only after a successful load; with no URL or a failed load
            // it stays hidden.
            absUrl(theme.bannerImageUrl)?.let { url ->
                LogoLoader.load(binding.festivalBannerImage, url) { ok ->
                    binding.festivalBannerImage.visibility = if (ok) View.VISIBLE else View.GONE
                }
            } ?: run { binding.festivalBannerImage.visibility = View.GONE }
            binding.festivalBannerCard.visibility = View.VISIBLE
        } else {
            binding.festivalBannerCard.visibility = View.GONE
        }
    }

    /**
     * Returns the parsed colour, or the fallback when hex is null or Color.parseColor throws, for
     * example on a value such as blue-ish; the fallback itself must be a valid colour string or
     * this throws.
     */
    private fun parseColorSafe(hex: String?, fallback: String): Int = try {
        Color.parseColor(hex ?: fallback)
    } catch (e: Exception) {
        Color.parseColor(fallback)
    }

    private fun closeDrawer() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
        }
    }

    /**
     * Back first closes an open drawer and is consumed; only with the drawer closed does it leave
     * the screen.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer(); return
        }
        super.onBackPressed()
    }

    /**
     * The inactive tab drops to half opacity, and the list is rebuilt for the new tab with the
     * current query kept.
     */
    private fun setTab(tab: Tab) {
        currentTab = tab
        binding.tabAll.alpha = if (tab == Tab.ALL) 1f else 0.5f
        binding.tabFavorites.alpha = if (tab == Tab.FAVORITES) 1f else 0.5f
        renderHome()
    }

    /**
     * Rebuilds everything from scratch with a fresh SectionAdapter. The header counts matching
     * channels rather than cards, so a channel in both Recently Watched and a genre row counts
     * once. The empty message prefers no-match whenever a query is typed, then no-favorites on
     * that tab, else no-channels.
     */
    internal fun renderHome() {
        val sections = buildSections(currentQuery, currentTab)
        binding.list.adapter = SectionAdapter(sections)
        val total = matchingCount(currentQuery, currentTab)
        binding.channelCount.text = if (currentTab == Tab.FAVORITES)
            resources.getQuantityString(R.plurals.favorites_count, total, total)
        else
            resources.getQuantityString(R.plurals.channels_available, total, total)
        if (sections.isEmpty()) {
            binding.list.visibility = View.GONE
            binding.emptyState.visibility = View.VISIBLE
            binding.emptyState.text = getString(
                when {
                    currentQuery.isNotEmpty() -> R.string.empty_no_match
                    currentTab == Tab.FAVORITES -> R.string.empty_no_favorites
                    else -> R.string.empty_no_channels
                }
            )
        } else {
            binding.list.visibility = View.VISIBLE
            binding.emptyState.visibility = View.GONE
        }
    }

    /**
     * Favorites keep allChannels order. Within each genre row channels also keep allChannels
     * order. A genre with no matching channel produces no row, so a query matching nothing yields
     * an empty list, which renderHome turns into the empty state.
     */
    private fun buildSections(q: String, tab: Tab): List<HomeSection> {
        val ql = q.lowercase()
        // Favorites tab is a single flat section.
        if (tab == Tab.FAVORITES) {
            val favs = favorites.ids()
            val filtered = allChannels.filter { it.id in favs && matches(it, ql) }
            return if (filtered.isEmpty()) emptyList()
            else listOf(HomeSection("Favorites", filtered, showMore = false))
        }
        val out = mutableListOf<HomeSection>()
        // Recently Watched row, only when not searching.
        if (ql.isEmpty()) {
            val recent = recentChannels()
            if (recent.isNotEmpty()) {
                out += HomeSection("Recently Watched", recent, showMore = false)
            }
        }
        // Genre rows: group all channels by pretty category, alphabetical.
        val groups = LinkedHashMap<String, MutableList<Channel>>()
        allChannels.forEach { ch ->
            if (matches(ch, ql)) {
                val name = GenreUtil.pretty(ch.category)
                groups.getOrPut(name) { mutableListOf() }.add(ch)
            }
        }
        groups.entries.sortedBy { it.key }.forEach { (name, list) ->
            out += HomeSection(name, list.toList(), showMore = true)
        }
        return out
    }

    /**
     * Maps stored recent ids, converted with toInt, onto the current channel list in the store's
     * order; ids whose channel is no longer present are dropped.
     */
    private fun recentChannels(): List<Channel> {
        val byId = allChannels.associateBy { it.id }
        return RecentStore(this).ids().mapNotNull { byId[it.toInt()] }
    }

    /**
     * Substring match on the lowercased name, the LCN digits or the id digits; the caller passes
     * ql already lowercased. For example, query 10 matches LCN 101, id 210 or any name containing
     * 10, and an empty query matches every channel.
     */
    private fun matches(c: Channel, ql: String): Boolean =
        ql.isEmpty()
            || c.name.lowercase().contains(ql)
            || c.lcn.toString().contains(ql)
            || c.id.toString().contains(ql)

    /**
     * One row of the home list; showMore toggles the row's more link, and title is what
     * onSectionMoreClick passes to the category grid.
     */
    data class HomeSection(
        val title: String,
        val channels: List<Channel>,
        val showMore: Boolean,
    )

    /**
     * Starts three independent coroutines on the lifecycle scope for channels, theme and EPG. They
     * can finish in any order and each that brings data re-renders, so the list may be drawn
     * several times per load. The drawer refresh runs this again.
     */
    private fun loadChannels() {
        lifecycleScope.launch {
            // The blocking HTTP call runs on IO; execution resumes on the main thread for the
            // assignments below, so allChannels is written from the UI thread.
            val fetched = withContext(Dispatchers.IO) { fetchChannelsAsync() }
            allChannels = fetched
            // Shared copy for code outside this activity that reads ChannelCache.all.
            ChannelCache.all = fetched
            if (fetched.isEmpty()) toast(getString(R.string.empty_no_channels))
            renderHome()
            // Give d-pad focus to the channel list.
            binding.list.post {
                // Runs inside a posted block so focus is requested after the new adapter has been
                // laid out, and is skipped when there is nothing to focus.
                if (allChannels.isNotEmpty()) binding.list.requestFocus()
            }
            // Called after every load, but resumedThisProcess lets only the first call act.
            maybeAutoResume()
        }
        // Pull the latest platform theme (banner etc.) each time the list loads.
        lifecycleScope.launch { syncThemeFromServer() }
        // Background EPG so each channel card shows the programme on air.
        lifecycleScope.launch {
            // A null result from the EPG fetch skips the re-render.
            withContext(Dispatchers.IO) { fetchEpgAsync() }
                ?.let { renderHome() }
        }
    }

    /** Open the last-watched channel once per process, when the setting is on. */
    private fun maybeAutoResume() {
        if (resumedThisProcess) return
        // The flag is set before the checks, so a disabled setting or a missing channel still uses
        // up the one attempt.
        resumedThisProcess = true
        // A failing preference read defaults to auto-resume on but to last channel -1, which then
        // skips playback.
        val autoResume = try { Prefs(this).autoResumeEnabled } catch (_: Throwable) { true }
        if (!autoResume) return
        val lastId = try { Prefs(this).lastChannelId } catch (_: Throwable) { -1 }
        if (lastId < 0) return
        // A stored id that is not in the fetched list does nothing.
        allChannels.firstOrNull { it.id == lastId }?.let { launchPlayer(it) }
    }
    override fun onResume() {
        super.onResume()
        // Re-enter the kiosk lock.
        KioskHelper.enter(this)
        // Re-rendering here refreshes favourite stars, the Recently Watched row and EPG lines with
        // whatever changed while another screen was in front.
        renderHome()
        applyTheme()
        // Refresh the theme every minute while the screen is visible.
        themeSyncHandler.removeCallbacks(themeSyncRunnable)
        themeSyncHandler.postDelayed(themeSyncRunnable, 60_000L)
    }

    override fun onPause() {
        super.onPause()
        themeSyncHandler.removeCallbacks(themeSyncRunnable)
    }

    /**
     * Blocking; called through fetchChannelsAsync on an IO dispatcher. Each failure path returns
     * the demo list: no token, a non-2xx status, a body that parses to nothing, or any exception
     * such as a network error or malformed JSON. The Host header comes from configuration,
     * separate from the base URL.
     */
    internal fun fetchChannelsOrFallback(): List<Channel> {
        val token = prefs.token ?: return demoChannels()
        return try {

            val req = Request.Builder()

                .url("${TellaliaConfig.SMS_BASE_URL}${TellaliaConfig.PATH_CHANNELS}")

                .header("Host", TellaliaConfig.SMS_HOST_HEADER)

                .header("Accept", "application/json")

                .header("Authorization", "Bearer $token")

                .get().build()
            // use closes the response on every path, including the early return for a failed
            // status.
            Net.client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return demoChannels()
                // A missing body reads as an empty string, which parses to an empty list and so to
                // the demo list.
                val text = resp.body?.string().orEmpty()
                val parsed = parseChannels(text)
                if (parsed.isEmpty()) demoChannels() else parsed
            }
        } catch (e: Exception) {
            demoChannels()
        }
    }

    /**
     * Accepts either a bare JSON array or an object wrapping the array under channels, falling
     * back to data; an object with neither gives an empty list. Malformed text throws a
     * JSONException, which the caller catches.
     */
    private fun parseChannels(txt: String): List<Channel> {
        if (txt.isBlank()) return emptyList()
        val arr = if (txt.trimStart().startsWith("[")) JSONArray(txt) else {
            val o = JSONObject(txt)
            o.optJSONArray("channels") ?: o.optJSONArray("data") ?: JSONArray()
        }
        val out = ArrayList<Channel>()
        for (i in 0 until arr.length()) {
            // Non-object entries, and entries whose id is missing or negative (optInt defaults it
            // to -1), are skipped.
            val o = arr.optJSONObject(i) ?: continue
            val id = o.optInt("id", -1); if (id < 0) continue
            // Each later key is consulted only when the earlier one is absent: an entry with id 7
            // and genre News gets News, while a category that is present but blank trims to empty
            // and becomes All Channels without trying genre.
            val rawCategory = o.optString("category",
                o.optString("genre", o.optString("group", o.optString("category_name", ""))))
                .trim()
            // A missing name becomes Channel plus the id, for example Channel 7; a blank logo_url
            // is stored as null so the card shows the LCN instead.
            out += Channel(id, o.optString("name", "Channel $id"),
                o.optInt("lcn", 0), o.optBoolean("is_live", true),
                o.optString("logo_url", "").ifBlank { null },
                rawCategory.ifBlank { "All Channels" })
        }
        return out
    }

    /**
     * Blocking theme request, run through fetchThemeAsync on IO. Returns null with no token, on a
     * non-2xx status or on any exception, which leaves the stored theme untouched. Blank string
     * fields become null and a blank accent becomes the default colour; active defaults to false,
     * so the banner stays hidden unless the server marks the theme active.
     */
    internal fun fetchTheme(): ThemeConfig? {
        val token = prefs.token ?: return null
        return try {

            val req = Request.Builder()

                .url("${TellaliaConfig.SMS_BASE_URL}/api/v1/portal/theme")

                .header("Host", TellaliaConfig.SMS_HOST_HEADER)

                .header("Accept", "application/json")

                .header("Authorization", "Bearer $token")

                .get().build()
            Net.client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return null
                // An empty or non-object body throws here and the catch below turns it into null.
                val o = JSONObject(resp.body?.string().orEmpty())
                ThemeConfig(
                    o.optString("accent_color", "#E50914").ifBlank { "#E50914" },
                    o.optString("festival_name", "").ifBlank { null },
                    o.optString("banner_title", "").ifBlank { null },
                    o.optString("banner_text", "").ifBlank { null },
                    o.optString("banner_color", "").ifBlank { null },
                    o.optString("banner_image_url", "").ifBlank { null },
                    o.optString("logo_url", "").ifBlank { null },
                    o.optString("app_name", "").ifBlank { null },
                    o.optString("support_phone", "").ifBlank { null },
                    o.optBoolean("active", false),
                )
            }
        } catch (e: Exception) { null }
    }

    /**
     * Single placeholder channel returned by the fetch whenever the real list cannot be obtained
     * or parses empty.
     */
    private fun demoChannels() = listOf(
        Channel(4, "Star Plus HD (demo)", 4, true, category = "Entertainment"),
    )

    /**
     * Outer vertical adapter: one item per HomeSection, each holding its own horizontal
     * RecyclerView of cards.
     */
    inner class SectionAdapter(private val sections: List<HomeSection>) :
        RecyclerView.Adapter<SectionAdapter.VH>() {

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val title: TextView = v.findViewById(R.id.sectionTitle)
            val more: TextView = v.findViewById(R.id.sectionMore)
            val row: RecyclerView = v.findViewById(R.id.sectionRecycler)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_genre_section, parent, false))

        override fun getItemCount() = sections.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val section = sections[position]
            holder.title.text = section.title
            holder.more.visibility = if (section.showMore) View.VISIBLE else View.GONE
            holder.more.setOnClickListener(ChannelListItemClickListener(this@ChannelListActivity, section, 1))
            // A new horizontal layout manager and CardAdapter are assigned on every bind, so a
            // recycled row never keeps another section's channels.
            holder.row.layoutManager =
                LinearLayoutManager(holder.row.context, LinearLayoutManager.HORIZONTAL, false)
            holder.row.adapter = CardAdapter(section.channels)
        }
    }

    /**
     * Binds one channel card; as an inner class it reads the activity's accentColor and favorites
     * at bind time, so a re-render picks up theme and favourite changes.
     */
    inner class CardAdapter(private val channels: List<Channel>) :
        RecyclerView.Adapter<CardAdapter.VH>() {
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val title = v.findViewById<TextView>(R.id.channelTitle)
            val logo = v.findViewById<ImageView>(R.id.channelLogo)
            val lcn = v.findViewById<TextView>(R.id.channelLcn)
            val live = v.findViewById<TextView>(R.id.liveBadge)
            val star = v.findViewById<ImageView>(R.id.favStar)
            val now = v.findViewById<TextView>(R.id.channelNow)
        }
        override fun onCreateViewHolder(parent: ViewGroup, vt: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_channel_card, parent, false))
        override fun getItemCount() = channels.size
        override fun onBindViewHolder(h: VH, i: Int) {
            val ch = channels[i]
            // An LCN of 0 or below shows a dash instead of a number.
            h.lcn.text = if (ch.lcn > 0) ch.lcn.toString() else "—"
            h.title.text = ch.name
            h.live.visibility = if (ch.isLive) View.VISIBLE else View.GONE
            h.live.backgroundTintList = ColorStateList.valueOf(accentColor)
            h.star.visibility = if (favorites.isFavorite(ch.id)) View.VISIBLE else View.GONE
            // Show the programme currently on air when known.
            val nowTitle = EpgCache.byLcn[ch.lcn]?.nowTitle
            h.now.visibility = if (!nowTitle.isNullOrBlank()) View.VISIBLE else View.GONE
            if (!nowTitle.isNullOrBlank()) {
                // Accent-tinted on-air marker.
                h.now.text = SpannableString("●  $nowTitle").apply {
                    // The span covers index 0 only, colouring the bullet and leaving the programme
                    // title in the default colour.
                    setSpan(ForegroundColorSpan(accentColor), 0, 1,
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            val logoUrl = ch.logoUrl
            when {
                // Without a URL the LCN stands in for the logo; clearing the drawable and tag
                // resets whatever a recycled holder still carries.
                logoUrl.isNullOrBlank() -> {
                    h.lcn.visibility = View.VISIBLE; h.logo.visibility = View.GONE
                    h.logo.setImageDrawable(null); h.logo.tag = null
                }
                else -> {
                    // A failed load shows the LCN instead of the logo; a successful load leaves
                    // visibility unchanged.
                    LogoLoader.load(h.logo, logoUrl) { ok ->
                        if (!ok) { h.lcn.visibility = View.VISIBLE; h.logo.visibility = View.GONE }
                    }
                }
            }
            h.itemView.setOnClickListener(ChannelListItemClickListener(this@ChannelListActivity, ch, 0))
            // The holder is passed along so a long press can update this card's star in place.
            h.itemView.setOnLongClickListener(ChannelLongClickListener(this@ChannelListActivity, ch, h, 1))
        }
    }

    /**
     * Playback starts only from the gate's callback, using the prettified genre name.
     */
    private fun openPlayer(channel: Channel) {
        // Ask the parental gate for this genre before launching.
        ParentalGate.check(this, GenreUtil.pretty(channel.category)) {
            launchPlayer(channel)
        }
    }

    /**
     * Gives the player parallel id, name and LCN arrays sorted by LCN, then name, then id, plus
     * the index of the chosen channel. LCN 0 sorts ahead of numbered channels; for example LCNs 5,
     * 0, 2 become 0, 2, 5.
     */
    private fun launchPlayer(channel: Channel) {
        // Ordered channel list handed to the player.
        var sorted = allChannels.sortedWith(compareBy({ it.lcn }, { it.name }, { it.id }))
        if (sorted.indexOfFirst { it.id == channel.id } < 0) {
            // Fall back to a single-channel list when the channel is missing.
            sorted = listOf(channel)
        }
        val position = sorted.indexOfFirst { it.id == channel.id }.let { if (it < 0) 0 else it }
        val intent = Intent(this, PlayerActivity::class.java).apply {
            putExtra("channel_ids", sorted.map { it.id }.toIntArray())
            putExtra("channel_names", sorted.map { it.name }.toTypedArray())
            putExtra("channel_lcns", sorted.map { it.lcn }.toIntArray())
            putExtra("channel_index", position)
            // Single channel extras
            putExtra("channel_id", channel.id)
            putExtra("channel_name", channel.name)
            putExtra("channel_lcn", channel.lcn)
        }
        startActivity(intent)
    }

    /**
     * Counts with the same filters as buildSections but without the Recently Watched duplicates,
     * so the header shows distinct channels.
     */
    private fun matchingCount(q: String, tab: Tab): Int {
        val ql = q.lowercase()
        var n = 0
        if (tab == Tab.FAVORITES) {
            val favs = favorites.ids()
            allChannels.forEach { c -> if (c.id in favs && matches(c, ql)) n++ }
        } else {
            allChannels.forEach { c -> if (matches(c, ql)) n++ }
        }
        return n
    }

    /**
     * Launches the speech recogniser through voiceLauncher; with no recogniser installed the
     * launch throws ActivityNotFoundException and a toast is shown instead.
     */
    private fun startVoiceSearch() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-IN")
            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search_prompt))
        }

        try {
            voiceLauncher.launch(intent)
        } catch (_: ActivityNotFoundException) {
            toast(getString(R.string.voice_unavailable))
        }
    }

    /**
     * Clears stored prefs, then starts login in a fresh task that clears the back stack, so Back
     * cannot return here.
     */
    private fun logout() { prefs.clear(); startActivity(Intent(this, LoginActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)); finish() }
    private fun toast(m: String) { Toast.makeText(this, m, Toast.LENGTH_SHORT).show() }

    /**
     * Static click handlers; each acts on the activity passed in, since a static function has no
     * instance of its own.
     */
    companion object {
        @JvmStatic
        fun selectAllTab(activity: ChannelListActivity, v: View) { activity.setTab(Tab.ALL) }

        @JvmStatic
        fun selectFavoritesTab(activity: ChannelListActivity, v: View) { activity.setTab(Tab.FAVORITES) }

        @JvmStatic
        fun openDrawer(activity: ChannelListActivity, v: View) {
            activity.binding.drawerLayout.openDrawer(GravityCompat.START)
        }

        @JvmStatic
        fun startVoiceSearchClick(activity: ChannelListActivity, v: View) { activity.startVoiceSearch() }

        @JvmStatic
        fun closeDrawerAndSelectAll(activity: ChannelListActivity, v: View) {
            activity.closeDrawer()
            activity.setTab(Tab.ALL)
        }

        @JvmStatic
        fun closeDrawerAndSelectFavorites(activity: ChannelListActivity, v: View) {
            activity.closeDrawer()
            activity.setTab(Tab.FAVORITES)
        }

        /**
         * Re-runs the full load, including theme and EPG fetches and the auto-resume check, which
         * the per-process flag normally makes a no-op.
         */
        @JvmStatic
        fun refreshChannelsFromDrawer(activity: ChannelListActivity, v: View) {
            activity.closeDrawer()
            activity.loadChannels()
        }

        @JvmStatic
        fun openParentalControl(activity: ChannelListActivity, v: View) {
            activity.closeDrawer()
            activity.startActivity(Intent(activity, ParentalControlActivity::class.java))
        }

        @JvmStatic
        fun openGuide(activity: ChannelListActivity, v: View) {
            activity.closeDrawer()
            activity.startActivity(Intent(activity, GuideActivity::class.java))
        }

        @JvmStatic
        fun openSettings(activity: ChannelListActivity, v: View) {
            activity.closeDrawer()
            activity.startActivity(Intent(activity, SettingsActivity::class.java))
        }

        @JvmStatic
        fun logoutFromDrawer(activity: ChannelListActivity, v: View) {
            activity.closeDrawer()
            activity.logout()
        }

        /**
         * ACTION_DIAL only opens the dialer with the number filled in and needs no call
         * permission; any launch failure is ignored.
         */
        @JvmStatic
        fun dialSupportNumber(activity: ChannelListActivity, phone: String, v: View) {
            try {
                activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            } catch (_: Exception) {}
        }

        /**
         * Passes the section title, which for genre rows is the prettified genre name, as the
         * category extra.
         */
        @JvmStatic
        fun onSectionMoreClick(activity: ChannelListActivity, section: HomeSection, v: View) {
            activity.startActivity(Intent(activity, CategoryGridActivity::class.java)
                .putExtra("category", section.title))
        }

        @JvmStatic
        fun onCardClick(activity: ChannelListActivity, channel: Channel, v: View) { activity.openPlayer(channel) }

        /**
         * Updates the star on the pressed card directly instead of rebinding; only the Favorites
         * tab re-renders, so a removed favourite disappears there. Returning true consumes the
         * long press so no click follows.
         */
        @JvmStatic
        fun onCardLongClick(activity: ChannelListActivity, channel: Channel, h: CardAdapter.VH, v: View): Boolean {
            activity.favorites.toggle(channel.id)
            val f = activity.favorites.isFavorite(channel.id)
            h.star.visibility = if (f) View.VISIBLE else View.GONE
            activity.toast(if (f) "Added to favorites" else "Removed from favorites")
            if (activity.currentTab == Tab.FAVORITES) activity.renderHome()
            return true
        }
    }
}
