package com.tellalia.tv

import android.app.admin.DevicePolicyManager
import com.tellalia.tv.net.Net
import com.tellalia.tv.store.Prefs
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StandIn
import stub.StandInRunner

@RunWith(StandInRunner::class)
class KioskTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dpm = app.getSystemService(DevicePolicyManager::class.java)

    @Before
    fun signIn() {
        val m = "9123456780"
        Net.requestOtp(m)
        val s = Net.verifyOtp(m, StandIn.server.otpFor(m))
        Prefs(app).apply {
            token = s.token; subscriberId = s.subscriberId; subscriberName = s.subscriberName
            casDeviceId = Net.registerDevice(s.token, "sno", "mac", "model")
        }
    }

    private fun resumeChannelList() = Robolectric.buildActivity(ChannelListActivity::class.java).setup().get()

    @Test
    fun deviceOwnerLocksChannelListInTask() {
        val admin = TellaliaDeviceAdminReceiver.componentName(app)
        shadowOf(dpm).setDeviceOwner(admin)
        val a = resumeChannelList()
        assertTrue(shadowOf(a).isLockTask)
        assertArrayEquals(arrayOf(app.packageName), dpm.getLockTaskPackages(admin))
    }

    @Test
    fun notDeviceOwnerStaysUnlocked() {
        assertFalse(shadowOf(resumeChannelList()).isLockTask)
    }
}
