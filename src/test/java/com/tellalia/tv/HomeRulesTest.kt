/*
 * Pins GenreUtil's category titles and their ordering, and checks how EpgRepo.fmtTime turns portal
 * times into the device's zone.
 */
package com.tellalia.tv

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stub.StandInRunner
import java.util.TimeZone

/** The rules the home rows and the EPG times rest on. */
@RunWith(StandInRunner::class)
class HomeRulesTest {

    @Test
    fun genreTitlesAndTheirOrder() {
        // Lookup ignores case and surrounding spaces, blank input becomes All Channels, and
        // unmapped values such as "comedy" come back capitalised.
        mapOf("news" to "News", " Religious " to "Devotional", "SPORT" to "Sports", "movie" to "Movies",
            "children" to "Kids", "gec" to "GEC (General Entertainment)", "" to "All Channels",
            "  " to "All Channels", "comedy" to "Comedy", "Bhakti TV" to "Bhakti TV")
            .forEach { (raw, title) -> assertEquals(raw, title, GenreUtil.pretty(raw)) }
        assertEquals(listOf("News", "Kids", "All Channels", "Comedy"),
            listOf("Comedy", "All Channels", "Kids", "News").sortedBy(GenreUtil::orderIndex))
        // A title outside ORDER gets ORDER.size, which places it after every listed title.
        assertEquals(GenreUtil.ORDER.size, GenreUtil.orderIndex("Comedy"))
    }

    @Test
    fun epgTimesAreShownInTheLocalZone() {
        val saved = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
            // Portal times are read as UTC: 14:00 plus Kolkata's 5 h 30 gives 7:30 PM, and 18:45
            // rolls past midnight to 12:15 AM.
            assertEquals("7:30 PM", EpgRepo.fmtTime("2024-03-01 14:00:00"))
            assertEquals("12:15 AM", EpgRepo.fmtTime("2024-03-01 18:45:00"))
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
            assertEquals("9:00 AM", EpgRepo.fmtTime("2024-03-01 14:00:00"))
            // Null, blank or unparsable input gives an empty string.
            for (bad in listOf(null, "", "  ", "soon", "14:00")) assertEquals("$bad", "", EpgRepo.fmtTime(bad))
        } finally {
            // The default zone is global to the JVM, so it is put back for later tests.
            TimeZone.setDefault(saved)
        }
    }
}
