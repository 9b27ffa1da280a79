/*
 * Checks that the channel list pins itself into lock task only when the app is device owner. The
 * first test makes the admin receiver device owner and swaps the activity's policy service for a
 * proxy that records keyguard and status bar calls. It then resumes the screen, exits through
 * KioskHelper, and checks each recorded call and the lock task packages.
 */
package com.tellalia.tv

import android.app.admin.DevicePolicyManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stub.StandInRunner
import java.lang.reflect.Proxy

@RunWith(StandInRunner::class)
class KioskTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dpm = app.getSystemService(DevicePolicyManager::class.java)

    @Before
    fun setUp() { signIn("9123456780") }

    private fun resumeChannelList() = Robolectric.buildActivity(ChannelListActivity::class.java).setup().get()

    @Test
    fun deviceOwnerLocksChannelListInTaskUntilExit() {
        val admin = TellaliaDeviceAdminReceiver.componentName(app)
        shadowOf(dpm).setDeviceOwner(admin)
        val ctl = Robolectric.buildActivity(ChannelListActivity::class.java).create()
        // The policy service's keyguard and status bar calls, as "name disabled".
        val calls = mutableListOf<String>()
        val service = Class.forName("android.app.admin.IDevicePolicyManager")
        // The proxy goes in after create and before start and resume, so the calls the screen
        // makes on resume reach it.
        ReflectionHelpers.setField(ctl.get().getSystemService(DevicePolicyManager::class.java), "mService",
            Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, m, args ->
                if (m.name == "setKeyguardDisabled" || m.name == "setStatusBarDisabled") calls += "${m.name} ${args.last()}"
                // Boolean methods answer true and every other method answers null.
                if (m.returnType == java.lang.Boolean.TYPE) true else null
            })
        val a = ctl.start().resume().get()
        assertTrue(shadowOf(a).isLockTask)
        // The app's own package is the only one allowed in lock task.
        assertArrayEquals(arrayOf(app.packageName), dpm.getLockTaskPackages(admin))
        assertEquals(listOf("setKeyguardDisabled true", "setStatusBarDisabled true"), calls)

        KioskHelper.exit(a)
        assertFalse(shadowOf(a).isLockTask)
        // Exit undoes both calls, in the same order, after the two that resume made.
        assertEquals(listOf("setKeyguardDisabled false", "setStatusBarDisabled false"), calls.drop(2))
    }

    @Test
    fun notDeviceOwnerStaysUnlocked() {
        // setUp signs in, but no device owner is set, so resuming must not start lock task.
        assertFalse(shadowOf(resumeChannelList()).isLockTask)
    }
}
