package com.tellalia.tv

import android.os.Looper
import com.tellalia.tv.net.Net
import com.tellalia.tv.store.Prefs
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StandIn
import java.time.Duration

/**
 * Runs the main looper (and, through the shared clock, the player's loopers) until [done] holds:
 * background work here is real network traffic to the stand-in server.
 */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/** Advances the looper clock, running what falls due. */
fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Signs [mobile] in through Net against the stand-in, registers the device and stores the session
 * in Prefs as LoginActivity does.
 */
fun signIn(mobile: String = "9876543210"): Prefs {
    Net.requestOtp(mobile)
    val session = Net.verifyOtp(mobile, StandIn.server.otpFor(mobile))
    return Prefs(RuntimeEnvironment.getApplication()).apply {
        token = session.token
        subscriberId = session.subscriberId
        subscriberName = session.subscriberName
        casDeviceId = Net.registerDevice(session.token, "test-sno", "02:00:00:00:00:00", "Robolectric")
    }
}
