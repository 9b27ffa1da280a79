/*
 * Asks the server whether a newer app build exists, using the stored token and the current version
 * code, and shows a dialog describing any build it offers. Network and download work runs on IO
 * coroutines, and results are handled back on the main dispatcher before any dialog appears.
 * Accepting runs downloadAndInstall and then downloadUpdate, which saves the APK into the app's
 * external files directory with a progress dialog, hashes it, and hands it to the package
 * installer through a FileProvider Uri only when the hash matches. The onDone callback is passed
 * through the prompt and its listeners so the caller learns when the flow ends, and checkManually
 * reuses the same check and prompt but reports every outcome to the user.
 */
package com.tellalia.tv

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import androidx.core.content.FileProvider
import com.tellalia.tv.net.Net
import com.tellalia.tv.store.Prefs
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Performs the in-app "is there a newer version?" check, and when there
 * _is_, prompts the user and downloads + launches the package installer.
 *
 * Users without a stored token are skipped and the caller's callback is
 * invoked right away.
 */
object UpdateChecker {

    /**
     * Log tag for the install failure and the manual check failure.
     */
    private const val TAG = "UpdateChecker"

    /**
     * Only a null token skips the check here, so an empty token still reaches the network. The
     * callback runs at once when skipped, on main when the check yields null or throws, and
     * otherwise goes to the prompt.
     */
    fun checkAndPrompt(activity: Activity, onDoneOrSkipped: () -> Unit = {}) {
        val prefs = Prefs(activity)
        val token = prefs.token
        if (token == null) {
            onDoneOrSkipped()
            return
        }
        // A new scope is made on each call, and it is not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            // A failed check counts as no update here, so the screen carries on as if current.
            val info = runCatching { Net.checkAppUpdate(token, BuildConfig.VERSION_CODE) }.getOrNull()
            // Dialogs and the caller's callback need the main thread, so control returns there
            // before either runs.
            withContext(Dispatchers.Main) {
                if (info == null) {
                    onDoneOrSkipped()
                } else {
                    showPrompt(activity, info, onDoneOrSkipped)
                }
            }
        }
    }

    private fun showPrompt(activity: Activity, info: Net.UpdateInfo, onDone: () -> Unit) {
        // Bytes are converted to mebibytes, so 15728640 bytes gives 15.0 and the message reads
        // "15.0 MB".
        val sizeMb = info.fileSizeBytes / (1024.0 * 1024.0)
        val msg = buildString {
            append("New version available: ").append(info.versionName).append("\n\n")
            // Notes that are empty or only whitespace are left out, so no blank paragraph appears.
            if (!info.releaseNotes.isBlank()) {
                append(info.releaseNotes).append("\n\n")
            }
            append("Download size: %.1f MB".format(sizeMb))
            if (info.forceUpdate) append("\n\nThis is a required update.")
        }
        // A forced update cannot be cancelled and gets no Later button, so the only way out is
        // Update Now.
        val builder = AlertDialog.Builder(activity)
            .setTitle("Update Available")
            .setMessage(msg)
            .setCancelable(!info.forceUpdate)
            .setPositiveButton("Update Now", DialogClickListener(activity, info, onDone, 1))
        if (!info.forceUpdate) {
            builder.setNegativeButton("Later", UpdateDialogListener(onDone, 2))
        }
        builder.show()
    }

    /**
     * The dialog and which arguments are ignored, and only the download is started.
     */
    @JvmStatic
    fun onUpdateNowClicked(activity: Activity, info: Net.UpdateInfo, onDone: () -> Unit, dialog: DialogInterface, which: Int) {
        downloadAndInstall(activity, info, onDone)
    }

    @JvmStatic
    fun onLaterClicked(onDone: () -> Unit, dialog: DialogInterface, which: Int) {
        // Later closes the dialog before telling the caller the flow is done.
        dialog.dismiss(); onDone()
    }

    @JvmStatic
    fun onFailureOkClicked(onDone: () -> Unit, dialog: DialogInterface, which: Int) = onDone()

    @JvmStatic
    fun onDismissClicked(onDone: () -> Unit, dialog: DialogInterface, which: Int) = onDone()

    private fun downloadAndInstall(activity: Activity, info: Net.UpdateInfo, onDone: () -> Unit) {
        // This progress dialog cannot be cancelled, and its message is replaced with a percentage
        // as bytes arrive.
        val progress = AlertDialog.Builder(activity)
            .setTitle("Downloading update…")
            .setMessage("0 %")
            .setCancelable(false)
            .create()
        progress.show()

        CoroutineScope(Dispatchers.IO).launch {
            downloadUpdate(activity, info, progress, onDone)
        }
    }

    private suspend fun downloadUpdate(
        activity: Activity,
        info: Net.UpdateInfo,
        progress: AlertDialog,
        onDone: () -> Unit
    ) {
        val file = runCatching {
            // The total > 0 guard avoids dividing by zero when no length is known, in which case
            // the text stays at "0 %".
            Net.downloadApk(info.url, activity.getExternalFilesDir(null)) { copied, total ->
                if (total > 0) {
                    // For example, 512 of 2048 bytes copied gives 51200 / 2048 = 25, shown as "25
                    // %".
                    val pct = (copied * 100 / total).toInt()
                    // The progress callback runs on the IO thread, so each text update is posted
                    // to the main thread.
                    kotlinx.coroutines.MainScope().launch(Dispatchers.Main) {
                        progress.setMessage("$pct %")
                    }
                }
            }
        }.getOrNull()

        // The progress dialog is closed whatever the outcome, before any result dialog is shown.
        withContext(Dispatchers.Main) {
            progress.dismiss()
            // The file is null when downloadApk throws, because runCatching turns the failure into
            // null.
            if (file == null) {
                showDownloadFailed(activity, onDone)
                return@withContext
            }
            // Verify the download against the SHA-256 from the update info
            // and refuse to launch the installer on a mismatch.
            val sha256 = sha256(file)
            // The comparison ignores case, so an uppercase hex hash from the server still matches
            // the lowercase hex made by sha256.
            if (!sha256.equals(info.sha256, ignoreCase = true)) {
                AlertDialog.Builder(activity)
                    .setTitle("Update failed")
                    .setMessage("The downloaded file failed integrity check. Please try again later.")
                    .setPositiveButton("OK", UpdateDialogListener(onDone, 1))
                    .show()
                return@withContext
            }
            triggerInstall(activity, file)
        }
    }

    private fun triggerInstall(activity: Activity, apk: File) {
        // Build the content Uri for the APK from the FileProvider's configured roots. A file outside
        // every configured root has no content Uri and throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", apk)
        // ACTION_VIEW with the APK MIME type opens the system package installer for the file.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The read grant lets the installer open the content Uri, which it could not read
            // otherwise.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            // Any Throwable from the launch leads to an explanatory dialog instead of a crash, and
            // its OK button only closes it.
            activity.startActivity(intent)
        } catch (t: Throwable) {
            Log.e(TAG, "Failed to launch package installer", t)
            AlertDialog.Builder(activity)
                .setTitle("Install failed")
                .setMessage(
                    "Could not open package installer. Enable 'Install unknown apps' " +
                    "for TellaLia TV in system settings, then retry."
                )
                .setPositiveButton("OK", null)
                .show()
        }
    }

    private suspend fun showDownloadFailed(activity: Activity, onDone: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle("Download failed")
            .setMessage("Could not download the update. Please try again later.")
            .setPositiveButton("OK", UpdateDialogListener(onDone, 0))
            .show()
    }

    private fun sha256(file: File): String {
        // The file is read in 64 KiB chunks, so the whole APK is never held in memory at once.
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buf = ByteArray(64 * 1024)
            var n: Int
            // read returns -1 at end of stream, which ends the loop, and only the n bytes actually
            // read are fed to the digest.
            while (input.read(buf).also { n = it } > 0) digest.update(buf, 0, n)
        }
        // Each byte becomes two lowercase hex digits, so the byte -1 gives "ff" and the 32-byte
        // digest gives 64 characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /**
     * Manual update check. Unlike the automatic [checkAndPrompt], this asks
     * the user to sign in when no token is stored, and shows a dialog when
     * no update is available or the check fails.
     */
    fun checkManually(activity: Activity) {
        val prefs = Prefs(activity)
        val token = prefs.token
        // Unlike checkAndPrompt, an empty token is treated the same as a missing one.
        if (token.isNullOrEmpty()) {
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_check))
                .setMessage(activity.getString(R.string.update_signin_required))
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }
        val checking = AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.update_checking))
            .setCancelable(false)
            .create()
        checking.show()

        CoroutineScope(Dispatchers.IO).launch {
            // The Result is kept whole so a null answer ("up to date") can be told apart from a
            // thrown failure.
            val result = runCatching {
                Net.checkAppUpdate(token, BuildConfig.VERSION_CODE)
            }
            withContext(Dispatchers.Main) {
                checking.dismiss()
                result.onSuccess { info ->
                    if (info != null) {
                        // An empty callback is passed because nothing waits on the manual flow.
                        showPrompt(activity, info) {}
                    } else {
                        AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.update_uptodate_title))
                            .setMessage(activity.getString(R.string.update_uptodate_msg, BuildConfig.VERSION_NAME))
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                    }
                }.onFailure { err ->
                    Log.w(TAG, "Manual update check failed: ${err.message}")
                    AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.update_check))
                        .setMessage(activity.getString(R.string.update_check_failed))
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
            }
        }
    }
}
