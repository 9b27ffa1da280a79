package com.tellalia.tv

import android.app.admin.DevicePolicyManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StandInRunner

@RunWith(StandInRunner::class)
class KioskTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dpm = app.getSystemService(DevicePolicyManager::class.java)

    @Before
    fun setUp() { signIn("9123456780") }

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
