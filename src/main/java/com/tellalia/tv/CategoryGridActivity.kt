/*
 * Shows every cached channel in one category as a grid of cards, with a popup menu for switching
 * category. onCreate reads the starting category from the intent and sizes the grid from the
 * screen width. render then rebuilds the adapter from ChannelCache on each category change and on
 * every resume. Tapping a card passes through ParentalGate before PlayerActivity opens with the
 * whole visible list. The companion's static handlers take the activity explicitly and reach its
 * private members.
 */
package com.tellalia.tv

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tellalia.tv.databinding.ActivityCategoryGridBinding
import com.tellalia.tv.net.LogoLoader
import com.tellalia.tv.player.PlayerActivity
import com.tellalia.tv.store.Favorites

/**
 * Category 2D grid with a dropdown category switch.
 */
class CategoryGridActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCategoryGridBinding
    private lateinit var favorites: Favorites
    /**
     * Used when the intent has no category extra; the same literal also means "no filter" in
     * channelsFor and is always listed last in categories.
     */
    private var category = "All Channels"

    companion object {
        const val EXTRA_CATEGORY = "category"

        @JvmStatic
        fun onBackClick(activity: CategoryGridActivity, v: View) { activity.finish() }

        @JvmStatic
        fun onCategoryDropdownClick(activity: CategoryGridActivity, v: View) { activity.showCategoryMenu() }

        @JvmStatic
        fun onFavoriteLongPress(activity: CategoryGridActivity, ch: Channel, holder: GridAdapter.VH, v: View): Boolean {
            // Re-reads the favorite state after toggling so only this holder's star updates,
            // without rebinding the grid.
            activity.favorites.toggle(ch.id)
            holder.star.visibility = if (activity.favorites.isFavorite(ch.id)) View.VISIBLE else View.GONE
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCategoryGridBinding.inflate(layoutInflater)
        setContentView(binding.root)
        favorites = Favorites(this)

        category = intent.getStringExtra(EXTRA_CATEGORY) ?: "All Channels"

        binding.backButton.setOnClickListener(CategoryGuideClickListener(this, 0))
        binding.categoryDropdown.setOnClickListener(CategoryGuideClickListener(this, 1))

        val dp = resources.configuration.screenWidthDp
        // Roughly one column per 148dp: 960dp gives 6, 400dp gives 2, and the result is clamped to
        // between 2 and 6.
        val cols = (dp / 148).coerceIn(2, 6)
        binding.gridRecycler.layoutManager = GridLayoutManager(this, cols)
        render()
    }

    /**
     * Re-rendering here picks up favorites or cache changes made elsewhere; the first display
     * therefore renders twice, once from onCreate and once here.
     */
    override fun onResume() { super.onResume(); render() }

    /**
     * Display names are deduplicated and ordered by GenreUtil.orderIndex; "All Channels" is then
     * removed wherever it sorted and appended once at the end.
     */
    private fun categories(): List<String> =
        ChannelCache.all.map { GenreUtil.pretty(it.category) }.distinct()
            .sortedBy { GenreUtil.orderIndex(it) }
            .let { it.filter { c -> c != "All Channels" } + listOf("All Channels") }

    private fun channelsFor(cat: String): List<Channel> {
        // Channels with a positive LCN come first in ascending LCN; the rest follow, ordered by
        // LCN and then by lowercase name, so LCNs 5, 0, 2 sort as 2, 5, 0.
        val all = ChannelCache.all
            .sortedWith(compareBy({ if (it.lcn > 0) 0 else 1 }, { it.lcn }, { it.name.lowercase() }))
        return if (cat == "All Channels") all else all.filter { GenreUtil.pretty(it.category) == cat }
    }

    private fun render() {
        // With nothing cached there is nothing to show, so the screen closes.
        if (ChannelCache.all.isEmpty()) { finish(); return }
        binding.categoryDropdown.text = "$category  ▼"
        val list = channelsFor(category)
        // list.size serves both as the plural quantity and as the format argument.
        binding.gridCount.text = resources.getQuantityString(R.plurals.channels_available, list.size, list.size)
        binding.gridRecycler.adapter = GridAdapter(list)
        binding.emptyState.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.gridRecycler.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showCategoryMenu() {
        val popup = PopupMenu(this, binding.categoryDropdown)
        val cats = categories()
        // Each item id is the index into cats, which the click handler uses to look the name up
        // again in this same captured list.
        cats.forEachIndexed { i, c -> popup.menu.add(0, i, i, c) }
        popup.setOnMenuItemClickListener { item ->
            category = cats[item.itemId]
            render()
            true
        }
        popup.show()
    }

    private fun openPlayer(list: List<Channel>, idx: Int) {
        if (list.isEmpty()) return
        val ch = list[idx]
        // Launching is deferred to the gate's callback and keyed on the channel's display
        // category.
        ParentalGate.check(this, GenreUtil.pretty(ch.category)) { launchPlayer(list, idx) }
    }
    private fun launchPlayer(list: List<Channel>, idx: Int) {
        if (list.isEmpty()) return
        val ch = list[idx]
        startActivity(Intent(this, PlayerActivity::class.java).apply {
            // These arrays are parallel and in list order, so channel_index addresses the same
            // channel in each of them.
            putExtra("channel_ids", list.map { it.id }.toIntArray())
            putExtra("channel_names", list.map { it.name }.toTypedArray())
            putExtra("channel_lcns", list.map { it.lcn }.toIntArray())
            putExtra("channel_index", idx)
            putExtra("channel_id", ch.id)
            putExtra("channel_name", ch.name)
            putExtra("channel_lcn", ch.lcn)
        })
    }

    inner class GridAdapter(val channels: List<Channel>) :
        RecyclerView.Adapter<GridAdapter.VH>() {
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val lcn: TextView = v.findViewById(R.id.channelLcn)
            val logo: ImageView = v.findViewById(R.id.channelLogo)
            val title: TextView = v.findViewById(R.id.channelTitle)
            val live: TextView = v.findViewById(R.id.liveBadge)
            val star: ImageView = v.findViewById(R.id.favStar)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_channel_card, parent, false))
        override fun getItemCount() = channels.size
        override fun onBindViewHolder(holder: VH, position: Int) {
            val ch = channels[position]
            // A channel without a positive LCN shows a dash.
            holder.lcn.text = if (ch.lcn > 0) "${ch.lcn}" else "—"
            holder.title.text = ch.name
            holder.live.visibility = if (ch.isLive) View.VISIBLE else View.GONE
            holder.star.visibility = if (favorites.isFavorite(ch.id)) View.VISIBLE else View.GONE
            val logoUrl = ch.logoUrl
            // Clearing the image and tag keeps a recycled card from showing the previous channel's
            // logo.
            if (logoUrl.isNullOrBlank()) {
                holder.lcn.visibility = View.VISIBLE
                holder.logo.visibility = View.GONE
                holder.logo.setImageDrawable(null)
                holder.logo.tag = null
            } else {
                // After a successful load the number is hidden with INVISIBLE, which keeps its
                // layout space.
                LogoLoader.load(holder.logo, logoUrl) { ok ->
                    holder.lcn.visibility = if (ok) View.INVISIBLE else View.VISIBLE
                }
            }
            // The bound position stays valid because render replaces the adapter instead of
            // editing its list.
            holder.itemView.setOnClickListener { openPlayer(channels, position) }
            holder.itemView.setOnLongClickListener(ChannelLongClickListener(this@CategoryGridActivity, ch, holder, 0))
        }
    }
}
