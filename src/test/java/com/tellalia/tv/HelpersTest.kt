/*
 * Checks small shared helpers in isolation: Pair and Failure equality, SafeLazy's retry after a
 * throw, IntentSenderRequest's parcel round trip, and the channel and section comparators. No
 * screen is opened, and each test builds its own values and asserts exact results.
 */
package com.tellalia.tv

import android.content.Intent
import android.content.IntentSender
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import base.Failure
import base.Pair
import base.SafeLazy
import intents.IntentSenderRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stub.StandInRunner
import java.io.IOException

@RunWith(StandInRunner::class)
class HelpersTest {

    @Test
    fun pairEqualsByComponentsAndHashes() {
        assertEquals(Pair(1, "a"), Pair(1, "a"))
        assertNotEquals(Pair(1, "a"), Pair(1, "b"))
        // The hash is 31 times the first hash plus the second, so 31 × 1 + 2 = 33; a null
        // component counts as 0, so Pair(null, 2) gives 2.
        assertEquals(33, Pair(1, 2).hashCode())
        assertEquals(0, Pair(null, null).hashCode())
        assertEquals(2, Pair(null, 2).hashCode())
    }

    @Test
    fun failureEqualsByException() {
        val e = IOException("x")
        // Equality follows the wrapped exception: the same instance matches, but a new IOException
        // with the same message does not, because IOException keeps identity equality.
        assertEquals(Failure(e), Failure(e))
        assertEquals(e.hashCode(), Failure(e).hashCode())
        assertNotEquals(Failure(e), Failure(IOException("x")))
    }

    @Test
    fun safeLazyRunsOnceAndRetriesAfterThrow() {
        var calls = 0
        // The first call throws and the second returns "v2". calls is still 2 after a third read,
        // so the value is cached once computed, while a failed attempt caches nothing.
        val lazy = SafeLazy { if (++calls == 1) throw IllegalStateException("first") else "v$calls" }
        assertEquals("Lazy value not initialized yet.", lazy.toString())
        assertThrows(IllegalStateException::class.java) { lazy.value }
        assertFalse(lazy.isInitialized())
        assertEquals("v2", lazy.value)
        assertEquals("v2", lazy.value)
        assertEquals(2, calls)
        assertEquals("v2", lazy.toString())
    }

    @Test
    fun intentSenderRequestParcelsThroughCreator() {
        // An IntentSender around a binder, as the system hands one out (its constructor is hidden).
        val sender = IntentSender::class.java.getConstructor(IBinder::class.java).newInstance(Binder())
        fun roundTrip(r: IntentSenderRequest): IntentSenderRequest {
            val p = Parcel.obtain()
            try {
                // The data position must go back to 0 after writing, or CREATOR would start
                // reading at the end of the parcel.
                r.writeToParcel(p, 0); p.setDataPosition(0)
                return IntentSenderRequest.CREATOR.createFromParcel(p)
            } finally { p.recycle() }
        }
        val back = roundTrip(IntentSenderRequest(sender, Intent("fill").putExtra("k", 7), 6, 2))
        assertEquals(sender, back.intentSender)
        assertEquals("fill", back.fillInIntent!!.action)
        assertEquals(7, back.fillInIntent!!.getIntExtra("k", 0))
        assertEquals(6, back.flagsMask)
        assertEquals(2, back.flagsValues)
        // A null fill-in intent must come back as null, not as an empty Intent.
        assertNull(roundTrip(IntentSenderRequest(sender, null, 0, 1)).fillInIntent)
        assertEquals(3, IntentSenderRequest.CREATOR.newArray(3).size)
    }

    @Test
    fun orderingHelpers() {
        val channels = listOf(
            Channel(1, "Zed", 5), Channel(2, "Gamma", 0), Channel(3, "alpha", 5),
            Channel(4, "beta", 0), Channel(5, "Mid", 2),
        )
        val sorted = channels.sortedWith(compareBy(OrderedByLcnPresence, OrderedByLcn, OrderedByLowerName))
        // Channels with an LCN above 0 come first, ordered by LCN, with ties broken by lower-cased
        // name: Mid (2), then alpha and Zed (both 5). The LCN 0 channels follow by name, beta then
        // Gamma.
        assertEquals(listOf(5, 3, 1, 4, 2), sorted.map { it.id })

        val sections = linkedMapOf("Weather" to channels, "Kids" to channels, "News" to channels, "Sports" to channels)
        // Weather comes first in insertion order but ends last, after the fixed order News,
        // Sports, Kids.
        assertEquals(listOf("News", "Sports", "Kids", "Weather"),
            sections.entries.sortedWith(SectionOrderComparator()).map { it.key })
    }
}
