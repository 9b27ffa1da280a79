/*
 * Follows the app update flow against StandIn.server, whose latest version code, download
 * tampering and failure switches are set per test and reset after each. Opening the home screen
 * checks for an update and prompts. Accepting downloads update.apk behind a progress dialog,
 * checks it, and hands it to the installer through a FileProvider URI. Settings offers the same
 * check by hand. Helpers wait for a showing dialog by title and peek, without consuming, at a
 * started ACTION_VIEW intent.
 */
package com.tellalia.tv

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stub.StandIn
import stub.StandInRunner
import java.io.File

@RunWith(StandInRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
class UpdateTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandIn.server
    /**
     * The bytes the server serves as the 1.0.1 update; the downloaded file is compared with them.
     */
    private val served = File("stubs/data/update-1.0.1.apk.txt")

    @After
    fun restore() {
        // Puts back version code 100, no tampering and no failures, so no test inherits another
        // test's server state.
        server.setLatestVersionCode(100); server.setTamperDownload(false); server.setFailing(false)
    }

    private fun signIn() = signIn("9123456780")

    private fun home() = Robolectric.buildActivity(ChannelListActivity::class.java).setup().get()

    private fun latest() = ShadowDialog.getLatestDialog() as? AlertDialog
    private val AlertDialog.title get() = shadowOf(this).title?.toString()
    private val AlertDialog.message get() = shadowOf(this).message?.toString()

    private fun awaitDialog(title: String): AlertDialog {
        waitUntil { latest()?.let { it.isShowing && it.title == title } == true }
        return latest()!!
    }

    private fun installerIntent(a: Activity): Intent? =
        shadowOf(a).peekNextStartedActivity()?.takeIf { it.action == Intent.ACTION_VIEW }

    @Test
    fun automaticCheckOnTheHomePromptsDownloadsVerifiesAndInstalls() {
        signIn()
        // 101 makes an update available where 100 does not.
        server.setLatestVersionCode(101)
        home()
        val prompt = awaitDialog("Update Available")
        // The size is the byte count over 1 MiB to one decimal; for example, 1,572,864 bytes gives
        // 1.5.
        val size = "%.1f".format(served.length() / (1024.0 * 1024.0))
        assertTrue(prompt.message!!.startsWith("New version available: 1.0.1\n\nFaster channel switching."))
        assertTrue(prompt.message!!.endsWith("Download size: $size MB"))
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { !prompt.isShowing }

        // Declining does not stop the next home from asking again.
        val a = home()
        awaitDialog("Update Available").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { installerIntent(a) != null }
        val progress = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { it.title == "Downloading update…" }
        // The progress dialog reached 100 % and was dismissed before the installer was started.
        assertEquals("100 %", progress.message)
        assertFalse(progress.isShowing)
        val apk = File(a.getExternalFilesDir(null), "update.apk")
        assertArrayEquals(served.readBytes(), apk.readBytes())
        val intent = installerIntent(a)!!
        // The installer gets a content URI from the FileProvider rather than a file path, with
        // read permission granted on it.
        assertEquals(FileProvider.getUriForFile(app, "com.tellalia.tv.fileprovider", apk), intent.data)
        assertTrue(intent.data.toString().startsWith("content://com.tellalia.tv.fileprovider/"))
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun tamperedDownloadOrFailingPortalInstallsNothing() {
        signIn()
        server.setLatestVersionCode(101)
        server.setTamperDownload(true)
        val a = home()
        awaitDialog("Update Available").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val failed = awaitDialog("Update failed")
        // A tampered download fails the integrity check, and nothing is handed to the installer.
        assertTrue(failed.message!!.contains("integrity"))
        assertNull(installerIntent(a))
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !failed.isShowing }

        // The check itself failing leaves the home open with no prompt.
        server.setFailing(true)
        val checks = server.requests().count { it == "GET /api/v1/portal/app-update" }
        val b = home()
        // Waits until the check has reached the server; the waitUntil { true } that follows idles
        // the looper once more so the failed reply is handled.
        waitUntil { server.requests().count { it == "GET /api/v1/portal/app-update" } > checks }
        waitUntil { true }
        assertFalse(b.isFinishing)
        // The latest dialog is still the closed failure dialog, so the failed check showed no
        // prompt.
        assertFalse(latest()!!.isShowing)
    }

    @Test
    fun manualCheckFromSettings() {
        val s = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val button = s.findViewById<android.view.View>(R.id.checkUpdateButton)
        fun check(title: String): AlertDialog {
            button.performClick()
            // Each check clicks the button, waits for the titled dialog and closes it with its
            // positive button.
            return awaitDialog(title).also { it.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        }
        // When not signed in, the check dialog only asks the user to sign in.
        assertEquals(s.getString(R.string.update_signin_required), check(s.getString(R.string.update_check)).message)

        signIn()
        check(s.getString(R.string.update_uptodate_title))
        server.setFailing(true)
        assertEquals(s.getString(R.string.update_check_failed), check(s.getString(R.string.update_check)).message)
        server.setFailing(false)
        server.setLatestVersionCode(101)
        button.performClick()
        // This last prompt is left open, so nothing is downloaded in this test.
        assertTrue(awaitDialog("Update Available").message!!.startsWith("New version available: 1.0.1"))
    }
}
