package com.tellalia.tv

import android.view.View
import android.widget.TextView
import com.tellalia.tv.store.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stub.StandInRunner

@RunWith(StandInRunner::class)
class SettingsTest {
    private val prefs = Prefs(RuntimeEnvironment.getApplication()).apply {
        token = "t"; subscriberId = "SUB1001"; subscriberName = "Asha Rao"
    }

    private fun open(casId: String) =
        Robolectric.buildActivity(SettingsActivity::class.java).also { prefs.casDeviceId = casId }.setup().get()

    private fun SettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsAccountAndDeviceAndStoresAutoResume() {
        val a = open("cas-0123456789abcdef01234567")
        assertEquals("Asha Rao", a.text(R.id.subscriberName))
        assertEquals("sub:SUB1001", a.text(R.id.subscriberId))
        assertEquals("cas-0123…4567", a.text(R.id.casDeviceId))
        assertEquals("v1.0.0 (100)", a.text(R.id.appVersion))
        assertEquals("CLEARKEY", a.text(R.id.drmMode))

        assertTrue(prefs.autoResumeEnabled)
        val toggle = a.findViewById<View>(R.id.autoResumeSwitch)
        toggle.performClick()
        assertFalse(prefs.autoResumeEnabled)
        toggle.performClick()
        assertTrue(prefs.autoResumeEnabled)

        a.findViewById<View>(R.id.backButton).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun casIdShortenedOnlyWhenLongerThanHeadAndTail() {
        assertEquals("cas-1234-5678", open("cas-1234-5678").text(R.id.casDeviceId))
        assertEquals("cas-1234…5678", open("cas-1234--5678").text(R.id.casDeviceId))
    }
}
