/*
 * Shows a now/next programme list for every channel, sorted by channel number, and starts playback
 * of a chosen channel. onCreate indexes ChannelCache by LCN, shows any cached EPG at once, then
 * fetches fresh EPG on the IO dispatcher and replaces the rows. The adapter reads the shared rows
 * list, which showRows refills in place. Playing goes from play through ParentalGate to
 * launchPlayer, which hands the player the whole sorted channel list.
 */
package com.tellalia.tv

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellalia.tv.databinding.ActivityGuideBinding
import com.tellalia.tv.net.LogoLoader
import com.tellalia.tv.player.PlayerActivity
import com.tellalia.tv.store.ThemeStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * "TV Guide" — a flat now/next list for every channel.
 * One row per channel: logo/number, name, current programme + time, and the next one.
 * Select plays the channel.
 */
class GuideActivity : AppCompatActivity() {
    private lateinit var binding: ActivityGuideBinding
    /**
     * Sorted copy that backs the adapter; it is cleared and refilled rather than reassigned.
     */
    private val rows = ArrayList<EpgEntry>()
    /**
     * associateBy keeps the last channel for a repeated LCN. Rows whose LCN matches no channel get
     * no logo and cannot be played.
     */
    private var channelsByLcn: Map<Int, Channel> = emptyMap()
    private var accentColor = Color.parseColor("#E50914")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An unparseable theme colour falls back to the default instead of throwing.
        accentColor = try { Color.parseColor(ThemeStore(this).load().accentColor) } catch (_: Exception) { Color.parseColor("#E50914") }

        channelsByLcn = ChannelCache.all.associateBy { it.lcn }

        binding.guideBack.setOnClickListener(CategoryGuideClickListener(this, 2))
        binding.guideList.layoutManager = LinearLayoutManager(this)
        binding.guideList.adapter = GuideAdapter()

        // Cached rows fill the screen while the fetch runs, and the fetched data then replaces
        // them.
        if (EpgCache.all.isNotEmpty()) showRows(EpgCache.all)
        lifecycleScope.launch {
            val data = withContext(Dispatchers.IO) { EpgRepo.fetch(this@GuideActivity) }
            // A null fetch keeps whatever is already shown; the empty view appears only if nothing
            // was shown.
            if (data != null) showRows(data) else if (rows.isEmpty()) binding.guideEmpty.visibility = View.VISIBLE
        }
    }

    private fun play(lcn: Int) {
        // An LCN with no matching channel does nothing.
        val ch = channelsByLcn[lcn] ?: return
        // The player starts only from the gate's callback.
        ParentalGate.check(this, GenreUtil.pretty(ch.category)) { launchPlayer(ch) }
    }

    private fun launchPlayer(channel: Channel) {
        // Positive LCNs come first in ascending order, then the rest by LCN and then by
        // lower-cased name; LCNs 3, 0, 1 give 1, 3, 0.
        val list = ChannelCache.all
            .sortedWith(compareBy({ if (it.lcn > 0) 0 else 1 }, { it.lcn }, { it.name.lowercase() }))
            .let { if (it.isEmpty() || it.none { c -> c.id == channel.id }) listOf(channel) else it }
        // The fallback above means the channel is always found, so this guard keeps the index at 0
        // or more.
        val idx = list.indexOfFirst { it.id == channel.id }.coerceAtLeast(0)
        startActivity(Intent(this, PlayerActivity::class.java).apply {
            // These three arrays share one order, and channel_index points into them.
            putExtra("channel_ids", list.map { it.id }.toIntArray())
            putExtra("channel_names", list.map { it.name }.toTypedArray())
            putExtra("channel_lcns", list.map { it.lcn }.toIntArray())
            putExtra("channel_index", idx)
            putExtra("channel_id", channel.id)
            putExtra("channel_name", channel.name)
            putExtra("channel_lcn", channel.lcn)
        })
    }

    private fun showRows(list: List<EpgEntry>) {
        rows.clear()
        // This uses the same ordering as launchPlayer, so guide order matches the player's channel
        // order.
        rows.addAll(list.sortedWith(compareBy({ if (it.lcn > 0) 0 else 1 }, { it.lcn }, { it.name.lowercase() })))
        binding.guideList.adapter?.notifyDataSetChanged()
        binding.guideEmpty.visibility = if (rows.isNotEmpty()) View.GONE else View.VISIBLE
    }

    inner class GuideAdapter : RecyclerView.Adapter<GuideAdapter.VH>() {
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val logo: ImageView = v.findViewById(R.id.guideLogo)
            val lcn: TextView = v.findViewById(R.id.guideLcn)
            val name: TextView = v.findViewById(R.id.guideName)
            val now: TextView = v.findViewById(R.id.guideNow)
            val next: TextView = v.findViewById(R.id.guideNext)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_guide_row, parent, false))
        override fun getItemCount() = rows.size
        override fun onBindViewHolder(vh: VH, pos: Int) {
            val r = rows[pos]
            vh.name.text = if (r.lcn > 0) "${r.lcn}. ${r.name}" else r.name
            vh.lcn.text = if (r.lcn > 0) "${r.lcn}" else "—"
            val logo = channelsByLcn[r.lcn]?.logoUrl
            if (!logo.isNullOrBlank()) {
                // On load failure the number shows instead; on success the number goes INVISIBLE,
                // so it still takes up space.
                LogoLoader.load(vh.logo, logo) { ok -> vh.logo.visibility = if (ok) View.VISIBLE else View.GONE; vh.lcn.visibility = if (ok) View.INVISIBLE else View.VISIBLE }
            } else { vh.logo.visibility = View.GONE; vh.lcn.visibility = View.VISIBLE }
            if (!r.nowTitle.isNullOrBlank()) {
                val t = EpgRepo.fmtTime(r.nowStart); val e = EpgRepo.fmtTime(r.nowEnd)
                // Only the start time is checked, so a blank end time still prints as "(t–)".
                vh.now.text = "● " + r.nowTitle + if (t.isNotBlank()) "  ($t–$e)" else ""
                vh.now.setTextColor(accentColor); vh.now.visibility = View.VISIBLE
            } else vh.now.visibility = View.GONE
            if (!r.nextTitle.isNullOrBlank()) {
                val s = EpgRepo.fmtTime(r.nextStart)
                vh.next.text = "Next: " + r.nextTitle + if (s.isNotBlank()) "  ($s)" else ""
                vh.next.visibility = View.VISIBLE
            } else vh.next.visibility = View.GONE
            vh.itemView.setOnClickListener(ChannelListItemClickListener(this@GuideActivity, r, 2))
        }
    }

    companion object {
        /**
         * Static helpers take the activity explicitly, so outside code can close the screen or
         * play an entry.
         */
        @JvmStatic
        fun goBack(activity: GuideActivity, v: View) { activity.finish() }

        @JvmStatic
        fun playEntry(activity: GuideActivity, entry: EpgEntry, v: View) { activity.play(entry.lcn) }
    }
}
