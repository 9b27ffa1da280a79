package com.tellalia.tv.player

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tellalia.tv.Channel
import com.tellalia.tv.ChannelCache
import com.tellalia.tv.EpgCache
import com.tellalia.tv.EpgRepo
import com.tellalia.tv.TellaliaConfig
import com.tellalia.tv.R
import com.tellalia.tv.databinding.ActivityPlayerBinding
import com.tellalia.tv.net.LogoLoader
import com.tellalia.tv.net.Net
import com.tellalia.tv.store.Prefs
import com.tellalia.tv.store.RecentStore

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlayerBinding
    private var player: ExoPlayer? = null
    private var ids = intArrayOf()
    private var names: Array<String> = emptyArray()
    private var lcns = intArrayOf()
    private var index = 0
    private var muted = false
    private var offAirShown = false
    private var lastTuneAt = 0L

    private var sessionId: String? = null
    private var bearerToken: String? = null
    private var sessionEnded = false
    private var endReason = ""
    // Counts tunes, so a playbackStart reply can tell whether its tune is still the current one.
    private var sessionGen = 0
    private var heartbeatIntervalMs = 30_000L

    private val sessionHandler = Handler(Looper.getMainLooper())
    private val ioExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val retryHandler = Handler(Looper.getMainLooper())
    private val stallHandler = Handler(Looper.getMainLooper())
    private var pendingRetry = false
    private val controlsHandler = Handler(Looper.getMainLooper())
    private val bannerHandler = Handler(Looper.getMainLooper())

    private val prefsRef by lazy { Prefs(this) }
    private var subId = ""
    private var casId = ""

    // Aspect modes cycled by the aspect button: Fit -> Zoom -> Fill.
    private val resizeModes = intArrayOf(
        AspectRatioFrameLayout.RESIZE_MODE_FIT,
        AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
        AspectRatioFrameLayout.RESIZE_MODE_FILL,
    )
    private val resizeLabels = arrayOf("Fit", "Zoom", "Fill")
    private var resizeIdx = 0

    private var messageOverlay: MessageOverlay? = null

    // Channel list overlay
    private var listAdapter: ChannelListAdapter? = null
    private var overlayChannels: List<Channel> = emptyList()
    private val channelListHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Subscriber and CAS device ids come from registration; without them there is nothing to play.
        val prefs = Prefs(this)
        val sub0 = prefs.subscriberId
        val cas0 = prefs.casDeviceId
        if (sub0.isNullOrEmpty() || cas0.isNullOrEmpty()) {
            toast("Not registered — please log in again"); finish(); return
        }
        subId = sub0
        casId = cas0
        bearerToken = prefs.token

        // Build the channel list: prefer the passed list (zapping); a single channel as fallback.
        val passedIds = intent.getIntArrayExtra(EXTRA_CHANNEL_IDS)
        if (passedIds != null && passedIds.isNotEmpty()) {
            ids = passedIds
            // A names array shorter than ids is tolerated, because later reads use getOrNull.
            names = intent.getStringArrayExtra(EXTRA_CHANNEL_NAMES) ?: Array(ids.size) { "channel:${ids[it]}" }
            lcns = intent.getIntArrayExtra(EXTRA_CHANNEL_LCNS) ?: IntArray(ids.size)
            // An out-of-range start index is clamped, so 12 with 10 channels gives 9.
            index = intent.getIntExtra(EXTRA_INDEX, 0).coerceIn(0, ids.size - 1)
        } else {
            val id = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
            // -1 is the default when the extra is absent, and any negative id is rejected.
            if (id < 0) { toast("No channel"); finish(); return }
            ids = intArrayOf(id)
            names = arrayOf(intent.getStringExtra(EXTRA_CHANNEL_NAME) ?: "channel:$id")
            lcns = intArrayOf(intent.getIntExtra(EXTRA_CHANNEL_LCN, 0))
            index = 0
        }

        createPlayer()
        wireControls()
        setupChannelList()
        loadChannel(index, immediate = true)

        // EPG: если ещё не в кэше — подтянуть в фоне, затем обновить баннер
        if (EpgCache.all.isEmpty()) {
            // This runs off the main thread. showControls refreshes the EPG lines once the fetch
            // returns.
            Thread { EpgRepo.fetch(this); runOnUiThread { showControls() } }.start()
        }
    }

    private fun toast(m: String) =
        Toast.makeText(this, m, Toast.LENGTH_LONG).show()

    private fun createPlayer() {
        val ok = OkHttpDataSource.Factory(Net.client)
        // DRM license requests go through the same OkHttp client as the media.
        val drmProvider = DefaultDrmSessionManagerProvider().apply {
            setDrmHttpDataSourceFactory(ok)
        }
        val msf = DefaultMediaSourceFactory(ok).setDrmSessionManagerProvider(drmProvider)
        // Playback starts after 500 ms of media is buffered, or 1500 ms after a rebuffer, and the
        // buffer is kept between 15 s and 50 s.
        val lc = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                15_000,  // minBufferMs
                50_000,  // maxBufferMs
                500,     // bufferForPlaybackMs — start playing after 500 ms
                1_500,   // bufferForPlaybackAfterRebufferMs
            )
            .build()
        val p = ExoPlayer.Builder(this)
            .setMediaSourceFactory(msf)
            .setLoadControl(lc)
            .build()
        p.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_READY -> hideOffAir()
                    Player.STATE_BUFFERING -> scheduleStall()
                    Player.STATE_ENDED -> { showOffAir(); scheduleRetry() }
                }
            }
            // First decoded frame — independent of STATE_READY quirks.
            override fun onRenderedFirstFrame() { hideOffAir() }
            // Real playback starting/stopping — the authoritative "channel is alive" signal.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) hideOffAir()
                updatePlayPauseIcon()
            }
            override fun onPlayerError(error: PlaybackException) { showOffAir(); scheduleRetry() }
        })
        player = p
        binding.playerView.player = p
        binding.playerView.useController = false
        // IMPORTANT: не сбрасывать кадр на выбранном канале при смене (иначе "чёрный экран" между каналами)
        binding.playerView.setKeepContentOnPlayerReset(true)
        binding.playerView.resizeMode = resizeModes[resizeIdx]

        // Without a FrameLayout host no overlay is created, and onDestroy's stop is skipped
        // through the null check.
        val root = binding.playerView.parent as? FrameLayout ?: binding.root as? FrameLayout
        if (root != null) {
            messageOverlay = MessageOverlay(this, root).also { it.start() }
        }
    }

    /** Switch to the channel at [position] and show a controls banner for a few seconds. */
    private fun loadChannel(position: Int, immediate: Boolean = false) {
        if (ids.isEmpty()) return
        // Kotlin's % keeps the sign of the left operand, so the size is added back before the
        // second modulo. With 10 channels, position -1 becomes 9 and position 10 becomes 0, so
        // Prev/Next wrap around both ends.
        index = ((position % ids.size) + ids.size) % ids.size
        val id = ids[index]
        val label = names.getOrNull(index) ?: "channel:$id"
        val lcn = lcns.getOrNull(index) ?: 0

        // Сохранить как последний канал — для возврата при следующем запуске
        runCatching { prefsRef.lastChannelId = id }

        // Карточка-баннер
        binding.title.text = label
        // Channels without an LCN (0) are shown by their id instead.
        binding.lcn.text = if (lcn > 0) "CH $lcn" else "CHANNEL $id"
        updateEpgInfo()

        showControls()
        listAdapter?.setCurrent(index)

        // Дебаунс ДО рестарта плеера: быстрый zap не должен рестартовать плеер на каждом канале
        tuneHandler.removeCallbacks(tuneRunnable)
        // Each call cancels the pending tune, so only the last channel picked within 250 ms
        // reaches commitChannel. During a fast zap only the banner changes. The first load passes
        // immediate and starts at once.
        if (immediate) commitChannel() else tuneHandler.postDelayed(tuneRunnable, tuneDebounceMs)
    }

    /** Start playback of the current channel and open a playback session for it. */
    private fun commitChannel() {
        if (ids.isEmpty()) return
        val id = ids[index]
        RecentStore(this).add(id)
        // The previous session must be ended before the flag and id are cleared. endSession does
        // nothing once sessionEnded is true, and it needs the old sessionId to send the end call.
        endSession("channel_switch")
        sessionEnded = false
        // This stays null until playbackStart answers. Until then no heartbeat is sent and no end
        // call is made for the new channel.
        sessionId = null
        val gen = ++sessionGen
        val p = player ?: return

        val builder = MediaItem.Builder().setUri(TellaliaConfig.manifestUrl(id))
        // With neither DRM mode, the item has no DRM configuration and the manifest plays
        // unprotected. The Widevine URL depends on subscriber, channel and CAS id, while the
        // ClearKey URL depends only on the subscriber.
        when (TellaliaConfig.DRM_MODE) {
            TellaliaConfig.DrmMode.WIDEVINE -> {
                val licenseUrl = TellaliaConfig.widevineLicenseUrl(subId, id, casId)
                builder.setDrmConfiguration(
                    MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                        .setLicenseUri(licenseUrl).setMultiSession(true).build()
                )
            }
            TellaliaConfig.DrmMode.CLEARKEY -> {
                val licenseUrl = TellaliaConfig.clearKeyLicenseUrl(subId)
                builder.setDrmConfiguration(
                    MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID)
                        .setLicenseUri(licenseUrl).setMultiSession(true).build()
                )
            }
            else -> {}
        }

        // Any OFF AIR left over from the previous channel is cleared before the new one loads.
        hideOffAir()
        // The stall grace is measured from this moment, so it is set just before prepare.
        lastTuneAt = SystemClock.elapsedRealtime()
        p.setMediaItem(builder.build())
        p.playWhenReady = true
        p.prepare()
        // A tune while the player is already buffering brings no new BUFFERING state, so the
        // watchdog that hideOffAir cleared is armed here.
        scheduleStall()
        updatePlayPauseIcon()

        val token = bearerToken
        if (!token.isNullOrEmpty() && casId.isNotEmpty()) {
            ioExecutor.execute {
                val start = Net.playbackStart(token, casId, id)
                if (start != null) runOnUiThread {
                    // A reply that arrives after a later tune or after the session was ended opens
                    // a session nobody watches, so it is ended at once for the same reason.
                    if (gen != sessionGen || sessionEnded) {
                        Thread { Net.playbackEnd(token, start.sessionId, endReason) }.start()
                        return@runOnUiThread
                    }
                    sessionId = start.sessionId
                    // The server interval is in seconds; 30 becomes 30_000 ms. The 1000L literal
                    // keeps the multiplication in Long.
                    heartbeatIntervalMs = start.heartbeatIntervalSec * 1000L
                    scheduleHeartbeat()
                }
            }
        }
    }

    private fun endSession(reason: String) {
        // endSession can be reached from a channel switch, Back, onStop and onDestroy in turn.
        // Only the first call after a commit sends playbackEnd.
        if (sessionEnded) return
        val sid = sessionId
        val token = bearerToken
        sessionEnded = true
        endReason = reason
        sessionHandler.removeCallbacksAndMessages(null)
        if (sid != null && !token.isNullOrEmpty()) {
            ioExecutor.execute { Net.playbackEnd(token, sid, reason) }
        }
    }

    private fun scheduleHeartbeat() {
        sessionHandler.postDelayed({
            val sid = sessionId
            val token = bearerToken
            // The heartbeat re-posts itself only while a session id and token exist and the
            // session has not ended. endSession also clears this handler, so the loop stops either
            // way.
            if (sid != null && !token.isNullOrEmpty() && !sessionEnded) {
                ioExecutor.execute { Net.playbackHeartbeat(token, sid) }
                scheduleHeartbeat()
            }
        }, heartbeatIntervalMs)
    }

    /** Построить список оверлея по переданным ids, беря данные каналов из ChannelCache. */
    private fun setupChannelList() {
        // Быстрый lookup по id
        val map = ChannelCache.all.associateBy { it.id }

        // The overlay follows the passed ids; channels missing from the cache get a placeholder entry.
        overlayChannels = ids.mapIndexed { i, cid ->
            map[cid] ?: Channel(cid, names.getOrNull(i) ?: "channel:$cid", lcns.getOrNull(i) ?: 0)
        }

        listAdapter = ChannelListAdapter()
        binding.channelListRecycler.layoutManager = LinearLayoutManager(this)
        binding.channelListRecycler.adapter = listAdapter
    }

    private fun showTrackChooser() {
        val p = player ?: return
        val tracks = p.currentTracks
        val labels = mutableListOf<String>()
        val actions = mutableListOf<() -> Unit>()

        // Audio tracks
        for (g in tracks.groups) {
            if (g.type != C.TRACK_TYPE_AUDIO) continue
            for (i in 0 until g.length) {
                if (!g.isTrackSupported(i)) continue
                val fmt = g.getTrackFormat(i)
                val lang = fmt.label ?: fmt.language ?: "Audio ${i + 1}"
                val chStr = if (fmt.channelCount > 0) " · ${fmt.channelCount}ch" else ""
                val cur = if (g.isTrackSelected(i)) "● " else "○ "
                labels.add("${cur}Audio: $lang$chStr")
                actions.add {
                    p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
                        .setOverrideForType(TrackSelectionOverride(g.mediaTrackGroup, listOf(i))).build()
                }
            }
        }

        // Subtitle tracks (только если есть)
        val subGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_TEXT }
        if (subGroups.isNotEmpty()) {
            // The Off row is marked as current when the text track type is disabled in the
            // selection parameters.
            val subOff = p.trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)
            val cur = if (subOff) "● " else "○ "
            labels.add("${cur}Subtitles: Off")
            actions.add {
                p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
            }
            for (g in subGroups) {
                for (i in 0 until g.length) {
                    if (!g.isTrackSupported(i)) continue
                    val fmt = g.getTrackFormat(i)
                    val lang = fmt.label ?: fmt.language ?: "Subtitle ${i + 1}"
                    val cur2 = if (g.isTrackSelected(i) && !subOff) "● " else "○ "
                    labels.add("${cur2}Subtitle: $lang")
                    actions.add {
                        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
                            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                            .setOverrideForType(TrackSelectionOverride(g.mediaTrackGroup, listOf(i))).build()
                    }
                }
            }
        }

        // This list is empty only when there is no supported audio track and no text group.
        if (labels.isEmpty()) { toast("Only one track available"); showControls(); return }

        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.ctl_tracks)
        // Labels and actions are appended in step, so the clicked row index picks the matching
        // action.
        builder.setItems(labels.toTypedArray(), DialogInterface.OnClickListener { _, which -> actions[which](); showControls() })
        builder.setOnDismissListener(DialogInterface.OnDismissListener { showControls() })
        builder.create().show()
    }

    /** Обновить EPG-строки в инфо-баннере для текущего канала. */
    private fun updateEpgInfo() {
        val lcn = lcns.getOrNull(index) ?: 0
        // EPG is keyed by LCN, and channels without one look up key 0.
        val epg = EpgCache.byLcn[lcn]

        val nowTitle = epg?.nowTitle
        if (epg != null && !nowTitle.isNullOrBlank()) {
            val start = EpgRepo.fmtTime(epg.nowStart)
            val end   = EpgRepo.fmtTime(epg.nowEnd)
            // The time range is shown only when the start time formats to a non-blank string.
            val time  = if (start.isNotBlank()) "  ($start–$end)" else ""
            binding.epgNow.text = "● $nowTitle$time"
            binding.epgNow.visibility = View.VISIBLE
        } else {
            binding.epgNow.visibility = View.GONE
        }

        val nextTitle = epg?.nextTitle
        if (epg != null && !nextTitle.isNullOrBlank()) {
            val start = EpgRepo.fmtTime(epg.nextStart)
            val time  = if (start.isNotBlank()) "  ($start)" else ""
            binding.epgNext.text = "Next: $nextTitle$time"
            binding.epgNext.visibility = View.VISIBLE
        } else {
            binding.epgNext.visibility = View.GONE
        }
    }

    private fun armChannelListAutoHide() {
        channelListHandler.removeCallbacksAndMessages(null)
        // The list closes after 8000 ms without input, and every key press while it is open
        // re-arms this timer.
        channelListHandler.postDelayed({ hideChannelList() }, 8_000L)
    }

    // ── Channel list overlay ─────────────────────────────────────────────────

    inner class ChannelListAdapter : RecyclerView.Adapter<ChannelListAdapter.VH>() {

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val lcn: TextView      = v.findViewById(R.id.pcLcn)
            val logo: ImageView    = v.findViewById(R.id.pcLogo)
            val fallback: TextView = v.findViewById(R.id.pcFallback)
            val name: TextView     = v.findViewById(R.id.pcName)
            val now: TextView      = v.findViewById(R.id.pcNow)
        }

        private var current = 0

        override fun getItemCount() = overlayChannels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_player_channel, parent, false))

        override fun onBindViewHolder(holder: VH, position: Int) {
            val ch  = overlayChannels[position]
            holder.lcn.text  = if (ch.lcn > 0) ch.lcn.toString() else "—"
            holder.name.text = ch.name
            holder.now.visibility = if (ch.isLive) View.VISIBLE else View.GONE
            // The fallback shows the LCN when there is one, otherwise the first three characters
            // of the name.
            holder.fallback.text = if (ch.lcn > 0) ch.lcn.toString() else ch.name.take(3)
            holder.itemView.isSelected = (position == current)
            // Logo: the fallback label is hidden once the image has loaded.
            val logoUrl = ch.logoUrl
            if (!logoUrl.isNullOrBlank()) {
                LogoLoader.load(holder.logo, logoUrl) { ok ->
                    holder.fallback.visibility = if (ok) View.INVISIBLE else View.VISIBLE
                }
            } else {
                holder.fallback.visibility = View.VISIBLE
                holder.logo.visibility = View.GONE
                holder.logo.setImageDrawable(null)
                holder.logo.tag = null      // cancel a stale in-flight load on this recycled row
            }

            holder.itemView.setOnClickListener {
                // Close the list; zap only if another channel was picked.
                hideChannelList()
                // position is the row's bind-time position, and it is compared with the channel
                // now playing.
                if (position != index) loadChannel(position) else showControls()
            }
        }

        fun setCurrent(i: Int) {
            val old = current
            current = i
            // Both the old and the new row are rebound, so only one row shows as selected.
            notifyItemChanged(old)
            notifyItemChanged(i)
        }
    }

    private fun showChannelList() {
        hideControls()
        listAdapter?.setCurrent(index)
        binding.channelListPanel.visibility = View.VISIBLE
        binding.channelListRecycler.scrollToPosition(index)
        // Focus is requested after a post, once the list has had a layout pass. If no row view
        // comes back, the list itself takes focus.
        binding.channelListRecycler.post {
            binding.channelListRecycler.findViewHolderForAdapterPosition(index)
                ?.itemView?.requestFocus()
                ?: binding.channelListRecycler.requestFocus()
        }
        armChannelListAutoHide()
    }

    private fun hideChannelList() {
        channelListHandler.removeCallbacksAndMessages(null)
        binding.channelListPanel.visibility = View.GONE
    }

    private fun toggleChannelList() {
        if (channelListVisible()) hideChannelList() else showChannelList()
    }

    private fun channelListVisible(): Boolean = binding.channelListPanel.visibility == View.VISIBLE

    private fun togglePlayPause() {
        val p = player ?: return
        // Resuming seeks to the default position instead of continuing from the paused point.
        // playWhenReady, as for the icon, so a tune that is still buffering can be paused too.
        if (p.playWhenReady) p.pause() else { p.seekToDefaultPosition(); p.play() }
        updatePlayPauseIcon()
    }

    private fun updatePlayPauseIcon() {
        // playWhenReady counts as well, so the pause icon shows while a tune is still buffering.
        val playing = player?.let { it.isPlaying || it.playWhenReady } ?: false
        binding.btnPlayPause.setImageResource(
            if (playing) R.drawable.ic_pause else R.drawable.ic_play
        )
    }

    private fun wireControls() {
        binding.btnPrev.setOnClickListener { loadChannel(index - 1); showControls() }
        binding.btnNext.setOnClickListener { loadChannel(index + 1); showControls() }
        binding.btnPlayPause.setOnClickListener { togglePlayPause(); showControls() }
        binding.btnAspect.setOnClickListener {
            // The index cycles through Fit, Zoom and Fill, then back to Fit.
            resizeIdx = (resizeIdx + 1) % resizeModes.size
            binding.playerView.resizeMode = resizeModes[resizeIdx]
            toast("Aspect: ${resizeLabels[resizeIdx]}")
            showControls()
        }
        binding.btnMute.setOnClickListener {
            muted = !muted
            player?.volume = if (muted) 0f else 1f
            binding.btnMute.setImageResource(
                if (muted) R.drawable.ic_volume_off else R.drawable.ic_volume_up
            )
            showControls()
        }
        // A tap on the video closes the channel list if it is open, otherwise toggles the controls.
        binding.tapCatcher.setOnClickListener {
            if (channelListVisible()) hideChannelList() else toggleControls()
        }
        // OFF AIR is NOT a dismiss target: a tap toggles the controls.
        binding.offAirOverlay.setOnClickListener { toggleControls() }
        binding.btnChannelList.setOnClickListener { showChannelList() }
        binding.btnTracks.setOnClickListener { showTrackChooser() }
        showControls()
    }

    private fun showControls() {
        updateEpgInfo()
        binding.controlPanel.visibility = View.VISIBLE
        binding.controlPanel.bringToFront()
        // Focus goes to Play/Pause, so D-pad OK acts on it while the panel is up.
        binding.btnPlayPause.requestFocus()
        controlsHandler.removeCallbacksAndMessages(null)
        // The panel hides 5000 ms after the last showControls call.
        controlsHandler.postDelayed({ hideControls() }, CONTROLS_AUTO_HIDE_MS)
    }
    private fun hideControls() {
        controlsHandler.removeCallbacksAndMessages(null)
        binding.controlPanel.visibility = View.GONE
    }
    private fun toggleControls() {
        if (binding.controlPanel.visibility == View.VISIBLE) hideControls() else showControls()
    }

    override fun onBackPressed() {
        // Back: close overlays in layered order (channel list, controls) before exiting.
        // When nothing is showing, Back exits the player AND stops the stream (endSession).
        if (channelListVisible()) { hideChannelList(); return }
        // Back closes the list first, then the controls, and leaves only when neither is showing.
        if (controlsVisible()) { hideControls(); return }
        endSession("back_button")
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Цифры 0–9 — всегда работают: буферим и переключаемся по Номеру (LCN)
        if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
            handleDigit(keyCode - KeyEvent.KEYCODE_0)
            return true
        }
        // While the channel list is open, the list's focused ViewHolder owns navigation
        // (D-pad ↑/↓, OK = zap) and Back/LEFT close it. Stop channel-zapping so it can't
        // steal ↑/↓ or OK and yank focus back to the player.
        if (channelListVisible()) {
            return when (keyCode) {
                KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_LEFT -> { hideChannelList(); true }
                else -> { armChannelListAutoHide(); super.onKeyDown(keyCode, event) }
            }
        }
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP             -> {
                // Up and Down zap only while the controls are hidden. Otherwise they fall through
                // to super for focus movement.
                if (!controlsVisible()) {
                    loadChannel(index - 1); showControls(); return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN           -> {
                if (!controlsVisible()) {
                    loadChannel(index + 1); showControls(); return true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Right opens the list only when the controls are hidden.
                if (!controlsVisible()) { showChannelList(); return true }
            }
            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_GUIDE               -> { showChannelList(); return true }
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER               -> {
                if (!controlsVisible()) { showControls(); return true }
            }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PAUSE         -> { togglePlayPause(); showControls(); return true }
            KeyEvent.KEYCODE_MEDIA_NEXT,
            KeyEvent.KEYCODE_CHANNEL_DOWN        -> { loadChannel(index + 1); showControls(); return true }
            KeyEvent.KEYCODE_MEDIA_PREVIOUS,
            KeyEvent.KEYCODE_CHANNEL_UP          -> { loadChannel(index - 1); showControls(); return true }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun controlsVisible(): Boolean = binding.controlPanel.visibility == View.VISIBLE

    override fun onStop() {
        super.onStop()
        // A zap still in its debounce would start playback in the background; onRestart tunes
        // the current channel instead.
        tuneHandler.removeCallbacks(tuneRunnable)
        player?.pause()
        endSession("user_stop")
    }

    override fun onRestart() {
        super.onRestart()
        // onStop paused playback and ended the session; coming back tunes in again with a new one.
        commitChannel()
    }

    override fun onDestroy() {
        messageOverlay?.stop()
        messageOverlay = null
        super.onDestroy()
        bannerHandler.removeCallbacksAndMessages(null)
        controlsHandler.removeCallbacksAndMessages(null)
        sessionHandler.removeCallbacksAndMessages(null)
        retryHandler.removeCallbacksAndMessages(null)
        stallHandler.removeCallbacksAndMessages(null)
        channelListHandler.removeCallbacksAndMessages(null)
        zapHandler.removeCallbacksAndMessages(null)
        tuneHandler.removeCallbacksAndMessages(null)
        endSession("destroyed")
        // The end call is queued before shutdown. A task submitted after shutdown would be
        // rejected, but queued tasks still run.
        ioExecutor.shutdown()
        // The player is released after the session end is queued and every handler has been
        // cleared, so no posted callback touches a released player.
        player?.release()
        player = null
    }

    // ── Playback stall watchdog ──────────────────────────────────────────────
    // Show OFF AIR if the stream sits "buffering" too long.
    // Runs on the player's main thread, so these need no extra synchronization.

    /** Show OFF AIR if buffering does not end within the allowed window. */
    private fun scheduleStall() {
        // Every new BUFFERING state restarts the countdown instead of adding a second one.
        stallHandler.removeCallbacksAndMessages(null)
        //  - freshly (re)tuned          -> long, forgiving grace
        //  - dies AFTER starting        -> the fast failover window
        val justTuned = SystemClock.elapsedRealtime() - lastTuneAt < TUNE_GRACE_MS
        val allow = if (justTuned) TUNE_GRACE_MS else STALL_MS
        // This fires only if READY, the first rendered frame or isPlaying has not cleared the
        // handler first.
        stallHandler.postDelayed({ showOffAir() }, allow)
    }
    private fun hideOffAir() {
        stallHandler.removeCallbacksAndMessages(null)
        if (!offAirShown) return
        offAirShown = false
        binding.offAirOverlay.visibility = View.GONE
    }

    private fun showOffAir() {
        stallHandler.removeCallbacksAndMessages(null)
        // The guard stops repeated errors or stalls from calling showControls again while OFF AIR
        // is already up.
        if (offAirShown) return
        offAirShown = true
        binding.offAirOverlay.visibility = View.VISIBLE
        showControls()
    }
    private fun scheduleRetry() {
        // Errors and ENDED events that arrive while a retry is queued share that one retry, at
        // most one per 3000 ms.
        if (pendingRetry) return
        pendingRetry = true
        retryHandler.postDelayed({
            pendingRetry = false
            // The player is prepared again on the current media item, with no channel reload and
            // no new session.
            player?.run { prepare(); playWhenReady = true }
        }, RETRY_MS)
    }

    companion object {
        private const val STALL_MS = 2_500L        // failover window after playback started
        private const val TUNE_GRACE_MS = 6_000L   // forgiving grace while tuning / recovering
        private const val RETRY_MS = 3_000L
        private const val CONTROLS_AUTO_HIDE_MS = 5_000L
        private const val BANNER_AUTO_HIDE_MS   = 5_000L
        // Channel list passed for zapping.
        const val EXTRA_CHANNEL_IDS   = "channel_ids"
        const val EXTRA_CHANNEL_NAMES = "channel_names"
        const val EXTRA_CHANNEL_LCNS  = "channel_lcns"
        const val EXTRA_INDEX         = "channel_index"

        // Single-channel fallback (kept for ad-hoc launches).
        const val EXTRA_CHANNEL_ID   = "channel_id"
        const val EXTRA_CHANNEL_NAME = "channel_name"
        const val EXTRA_CHANNEL_LCN  = "channel_lcn"
    }

    // ── Numeric channel input (digit buffer) ──────────────────────────────────
    private var zapBuffer = ""
    private val zapHandler = Handler(Looper.getMainLooper())

    private fun handleDigit(d: Int) {
        hideControls()
        // The buffer holds at most 5 digits. A sixth digit starts a new number, so "12345"
        // followed by 6 gives "6".
        if (zapBuffer.length >= 5) zapBuffer = ""
        zapBuffer += d
        binding.zapOverlay.text = zapBuffer
        binding.zapOverlay.visibility = View.VISIBLE
        zapHandler.removeCallbacksAndMessages(null)
        // The number is committed 1800 ms after the last digit.
        zapHandler.postDelayed({ commitZap() }, 1_800L)
    }

    private fun commitZap() {
        // Leading zeros drop out, so "007" looks up LCN 7.
        val lcn = zapBuffer.toIntOrNull()
        binding.zapOverlay.visibility = View.GONE
        zapBuffer = ""
        if (lcn == null) return
        // If LCNs repeat, the first matching position wins.
        val pos = lcns.indexOf(lcn)
        if (pos >= 0) { loadChannel(pos); showControls() }
        else toast("Channel $lcn not found")
    }

    // ── Быстрое переключение каналов ──────────────────────────────────────────
    // debounce: пауза между нажатиями и реальным рестартом плеера;
    // grace (TUNE_GRACE_MS): сколько мс после рестарта watchdog НЕ поднимает OFF AIR

    private val tuneHandler = Handler(Looper.getMainLooper())
    /**
     * tuneHandler is a property initialized at construction, before onCreate runs, so loadChannel
     * can use it even though it is declared last.
     */
    private val tuneRunnable = Runnable { commitChannel() }
    private val tuneDebounceMs = 250L
}
