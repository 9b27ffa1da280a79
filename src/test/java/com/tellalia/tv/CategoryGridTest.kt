/*
 * Checks the single-category channel grid against a fixed cache. open fills ChannelCache.all
 * before building the activity so the grid reads that list. The helpers then read the adapter's
 * channels and the card views. One test covers playing, toggling a favourite and going back. The
 * other covers switching categories through the dropdown and closing when the cache is empty.
 */
package com.tellalia.tv

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalia.tv.player.PlayerActivity
import com.tellalia.tv.store.Favorites
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import stub.StandInRunner

@RunWith(StandInRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class CategoryGridTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(category: String): CategoryGridActivity {
        // The fourth value of the first channel and the blank category of the last one give the
        // grid entries that differ from the rest.
        ChannelCache.all = listOf(
            Channel(3, "Cinema Classics", 202, false, category = "movies"),
            Channel(1, "Northwind News 24", 101, category = "news"),
            Channel(2, "Cinema One", 201, category = "movies"),
            Channel(5, "Tiny Tales", 401, category = "kids"),
            Channel(10, "Weather Now", 801, category = "weather"),
            Channel(9, "Northwind Info", 0, category = ""),
        )
        // The category passed in is "Movies" while the channels carry "movies", so the expected
        // results show matching that ignores case.
        return Robolectric.buildActivity(CategoryGridActivity::class.java,
            Intent(app, CategoryGridActivity::class.java).putExtra(CategoryGridActivity.EXTRA_CATEGORY, category)).setup().get()
    }

    private fun CategoryGridActivity.names(): List<String> =
        (findViewById<RecyclerView>(R.id.gridRecycler).adapter as CategoryGridActivity.GridAdapter).channels.map { it.name }

    private fun CategoryGridActivity.card(pos: Int): View =
        findViewById<RecyclerView>(R.id.gridRecycler).findViewHolderForAdapterPosition(pos)!!.itemView

    @Test
    fun movieGridPlaysTogglesFavouriteAndGoesBack() {
        val a = open("Movies")
        // The expected order follows the third value, 201 before 202, not the order of the cache.
        assertEquals(listOf("Cinema One", "Cinema Classics"), a.names())
        assertEquals("2 channels available", a.findViewById<TextView>(R.id.gridCount).text.toString())

        a.card(1).performClick()
        // The second card is Cinema Classics, id 3.
        val player = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        // The player gets the ids of the grid in the order shown, the index of the tapped card and
        // that card's id.
        assertArrayEquals(intArrayOf(2, 3), player.getIntArrayExtra("channel_ids"))
        assertEquals(1, player.getIntExtra("channel_index", -1))
        assertEquals(3, player.getIntExtra("channel_id", -1))

        val star = a.card(0).findViewById<ImageView>(R.id.favStar)
        // Long-pressing the first card, id 2, adds it to favourites. A second long press removes
        // it, leaving the store empty.
        assertTrue(a.card(0).performLongClick())
        assertEquals(View.VISIBLE, star.visibility)
        assertTrue(Favorites(app).isFavorite(2))
        a.card(0).performLongClick()
        assertEquals(View.GONE, star.visibility)
        assertEquals(emptySet<Int>(), Favorites(app).ids())

        a.findViewById<View>(R.id.backButton).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun dropdownListsCategoriesInGenreOrderAndEmptyCacheCloses() {
        val a = open("Movies")
        a.findViewById<View>(R.id.categoryDropdown).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val items = (0 until popup.menu.size()).map { popup.menu.getItem(it).title.toString() }
        // Weather gets an entry but the blank category does not, and All Channels comes last.
        assertEquals(listOf("News", "Movies", "Kids", "Weather", "All Channels"), items)

        // Item 2 is Kids. The dropdown text shows the chosen name followed by two spaces and a
        // down arrow.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(2))
        assertEquals(listOf("Tiny Tales"), a.names())
        // The count text uses the singular form for one channel.
        assertEquals("1 channel available", a.findViewById<TextView>(R.id.gridCount).text.toString())
        assertEquals("Kids  ▼", a.findViewById<TextView>(R.id.categoryDropdown).text.toString())

        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(4))
        // The expected list puts the channel numbered 0 last, after 801.
        assertEquals(listOf("Northwind News 24", "Cinema One", "Cinema Classics", "Tiny Tales", "Weather Now", "Northwind Info"), a.names())

        ChannelCache.all = emptyList()
        // Built with no category extra and an empty cache, the activity finishes at once.
        val empty = Robolectric.buildActivity(CategoryGridActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)
    }
}
