/*
 * Exercises the parental PIN and category locks across the parental control screen and a category
 * grid, down to the player start that follows. Each test uses a ParentalStore over the app
 * context, so what the screens save can be read directly. PIN dialogs are answered by helpers that
 * find the dialog's EditText, press OK or Cancel, and idle the main looper. rows() reads each
 * category row as a label and its switch.
 */
package com.tellalia.tv

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.tellalia.tv.player.PlayerActivity
import com.tellalia.tv.store.ParentalStore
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.StandInRunner

@RunWith(StandInRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class ParentalTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = ParentalStore(app)

    @Before
    fun lineUp() {
        // Two channels give the categories the screens list, with News shown before Movies.
        ChannelCache.all = listOf(
            Channel(1, "Northwind News 24", 101, category = "news"),
            Channel(2, "Cinema One", 201, category = "movies"),
        )
    }

    /**
     * Depth-first search for the first EditText, because the PIN field sits somewhere inside the
     * dialog's decor view.
     */
    private fun View.editText(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }

    /** Types [pin] into the latest PIN dialog and presses OK (or Cancel when [pin] is null). */
    private fun answer(pin: String?) {
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        if (pin != null) d.window!!.decorView.editText()!!.setText(pin)
        d.getButton(if (pin != null) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling runs the button's callback and shows any following dialog before the caller reads
        // toasts or state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openScreen() = Robolectric.buildActivity(ParentalControlActivity::class.java).setup().get()

    private fun ParentalControlActivity.rows(): List<Pair<String, SwitchCompat>> =
        findViewById<ViewGroup>(R.id.categoryContainer).let { c ->
            (0 until c.childCount).map { c.getChildAt(it) as ViewGroup }
                .map { (it.getChildAt(0) as TextView).text.toString() to it.getChildAt(1) as SwitchCompat }
        }

    @Test
    fun setPinThenLockCategory() {
        val a = openScreen()
        assertEquals(listOf("News", "Movies"), a.rows().map { it.first })
        // With no PIN set, the lock switches are disabled.
        assertFalse(a.rows()[1].second.isEnabled)
        val button = a.findViewById<Button>(R.id.changePinButton)

        // Setting a PIN takes two dialogs, enter and then confirm; three digits are refused.
        button.performClick(); answer("123"); answer("123")
        assertEquals("PIN min 4 digits", ShadowToast.getTextOfLatestToast())
        button.performClick(); answer("1234"); answer("1235")
        assertEquals(a.getString(R.string.parental_mismatch), ShadowToast.getTextOfLatestToast())
        // Neither refused attempt stored a PIN.
        assertFalse(store.hasPin())

        button.performClick(); answer("1234"); answer("1234")
        assertTrue(store.verify("1234"))
        // Once a PIN exists, the button offers to change it instead.
        assertEquals(a.getString(R.string.parental_change_pin), button.text.toString())
        val movies = a.rows()[1].second
        assertTrue(movies.isEnabled)
        // Toggling one switch locks only that category.
        movies.performClick()
        assertTrue(store.isLocked("Movies"))
        assertFalse(store.isLocked("News"))
    }

    @Test
    fun screenAsksForPinOnOpen() {
        store.setPin("4321")
        store.setLocked("Movies", true)

        val wrong = openScreen()
        // With a PIN set, no rows are built until the PIN is accepted.
        assertTrue(wrong.rows().isEmpty())
        answer("1111")
        assertEquals(wrong.getString(R.string.parental_wrong), ShadowToast.getTextOfLatestToast())
        // A wrong PIN closes the screen, and cancelling closes it as well.
        assertTrue(wrong.isFinishing)

        val cancelled = openScreen()
        answer(null)
        assertTrue(cancelled.isFinishing)

        val right = openScreen()
        answer("4321")
        assertFalse(right.isFinishing)
        // Checked states mirror the store: News is open and Movies is locked.
        assertEquals(listOf(false, true), right.rows().map { it.second.isChecked })
    }

    @Test
    fun lockedCategoryAsksPinBeforePlaying() {
        store.setPin("4321")
        store.setLocked("Movies", true)
        // The grid shows the one category passed in EXTRA_CATEGORY.
        fun grid(category: String) = Robolectric.buildActivity(CategoryGridActivity::class.java,
            Intent(app, CategoryGridActivity::class.java).putExtra(CategoryGridActivity.EXTRA_CATEGORY, category)).setup().get()
        fun CategoryGridActivity.clickFirst() =
            findViewById<RecyclerView>(R.id.gridRecycler).findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val movies = grid("Movies")
        movies.clickFirst()
        answer("0000")
        assertEquals(app.getString(R.string.parental_wrong), ShadowToast.getTextOfLatestToast())
        // A wrong PIN blocks playback, so no activity is started.
        assertNull(shadowOf(movies).nextStartedActivity)
        movies.clickFirst()
        answer("4321")
        // The right PIN starts the player with Cinema One's id, 2.
        assertEquals(2, shadowOf(movies).nextStartedActivity.getIntExtra("channel_id", -1))

        val news = grid("News")
        val dialogs = ShadowDialog.getShownDialogs().size
        news.clickFirst()
        // An unlocked category asks for no PIN, so the count of shown dialogs does not change.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(PlayerActivity::class.java.name, shadowOf(news).nextStartedActivity.component?.className)
    }
}
