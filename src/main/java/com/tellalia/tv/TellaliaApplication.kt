package com.tellalia.tv

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tellalia.tv.player.FingerprintOverlay
import com.tellalia.tv.player.FingerprintStyle
import com.tellalia.tv.player.PersistentWatermark
import com.tellalia.tv.store.Prefs

/**
 * Custom Application that stamps a [FingerprintOverlay] and a
 * [PersistentWatermark] on each resumed Activity.
 *
 * The text shows the subscriber ID + CAS device ID read from [Prefs].
 * If the user hasn't logged in yet, no watermark is drawn.
 *
 * Lifecycle callbacks attach on onResume and detach on pause/stop/destroy,
 * so the stamp tracks whichever Activity is in front.
 */
class TellaliaApplication : Application() {

    /**
     * Entries are removed in detach, so an Activity stays in this map only from its resume until
     * its next pause, stop or destroy.
     */
    private val fingerprintOverlays = mutableMapOf<Activity, FingerprintOverlay>()
    private val persistentWatermarks = mutableMapOf<Activity, PersistentWatermark>()

    override fun onCreate() {
        super.onCreate()

        // Refresh FingerprintStyle every 10 minutes on a background daemon thread.
        Thread(AppInitRunnable()).apply { isDaemon = true }.start()

        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityResumed(activity: Activity) {
                attach(activity)
            }

            // Pause, stop and destroy all call detach; only the first finds entries, later calls
            // do nothing.
            override fun onActivityPaused(activity: Activity) {
                detach(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                detach(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                detach(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }

    private fun attach(activity: Activity) {
        // A finishing Activity gets no stamp.
        if (activity.isFinishing) return
        // Guards against a second resume without a detach in between, which would start duplicate
        // overlays.
        if (fingerprintOverlays.containsKey(activity)) return
        val prefs = Prefs(activity)
        val sub = prefs.subscriberId.orEmpty()
        val cas = prefs.casDeviceId.orEmpty()
        // orEmpty turns a null ID into empty, so both a missing and a blank ID skip the stamp.
        if (sub.isEmpty() || cas.isEmpty()) return
        // Long CAS device IDs are shortened to their first 8 characters.
        val txt = "sub:$sub · cas:${if (cas.length > 12) cas.take(8) + "…" else cas}"
        val overlay = FingerprintOverlay(activity, txt)
        overlay.start()
        fingerprintOverlays[activity] = overlay

        val wm = PersistentWatermark(activity, txt)
        wm.start()
        persistentWatermarks[activity] = wm
    }

    private fun detach(activity: Activity) {
        fingerprintOverlays.remove(activity)?.stop()
        persistentWatermarks.remove(activity)?.stop()
    }

    companion object {
        @JvmStatic
        fun refreshFingerprintStyles() {
            while (true) {
                FingerprintStyle.refresh()
                // 10 * 60 * 1000L is 600,000 ms, computed as Long. The first refresh runs at
                // startup; an interrupt ends refreshing for the rest of the process.
                try { Thread.sleep(10 * 60 * 1000L) } catch (e: InterruptedException) { return }
            }
        }
    }
}
