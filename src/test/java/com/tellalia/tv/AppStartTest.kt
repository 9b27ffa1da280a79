/*
 * Runs the app under Robolectric the way a launcher would. launch finds the one MAIN/LAUNCHER
 * activity the package declares and builds it through the full lifecycle. One test expects a first
 * start to show the login keypad and saves a PNG of the screen. The other stores a token and CAS
 * device id first and expects the launcher activity to hand straight off to the channel list and
 * finish.
 */
package com.tellalia.tv

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.RuntimeEnvironment
import com.tellalia.tv.store.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.StandInRunner
import java.io.File

/**
 * Starts the app as a launcher does: the Application from the manifest, then the activity the
 * manifest names for MAIN/LAUNCHER. Also the README's start command, which leaves a PNG of the
 * screen it opened.
 */
@RunWith(StandInRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class AppStartTest {

    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Checks that the manifest's Application class was created before any activity starts.
        assertTrue(app is TellaliaApplication)
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single fails the test if the manifest declares no launcher activity or more than one.
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<Activity>
        // The explicit component lets Robolectric start the activity with the launcher's action
        // and category.
        return Robolectric.buildActivity(cls, main.setClassName(app, info.name)).setup().get()
    }

    @Test
    fun launcherOpensLoginWithKeypad() {
        val activity = launch()
        assertTrue(activity is LoginActivity)
        waitUntil { true }
        val root = activity.window.decorView
        // k5 is one key of the keypad, and isShown also requires every parent view to be visible.
        assertTrue(root.findViewById<android.view.View>(R.id.k5).isShown)
        // Drawing the decor view into a bitmap of its own size captures the whole laid-out screen.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory, and printed as an absolute path so it can be found.
        val png = File("target/screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${activity.javaClass.simpleName} saved to $png")
    }

    @Test
    fun signedInAndRegisteredGoesStraightToChannels() {
        val prefs = Prefs(RuntimeEnvironment.getApplication())
        // Both values must be set for the launcher activity to skip login here.
        prefs.token = "t"
        prefs.casDeviceId = "cas-1"
        val activity = launch()
        // The launcher activity finishes itself after starting the channel list.
        assertTrue(activity.isFinishing)
        assertEquals(ChannelListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
