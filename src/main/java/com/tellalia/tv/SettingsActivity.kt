/*
 * Shows the signed-in subscriber, a shortened device ID and build details, and hosts the
 * auto-resume switch, an update check and logout. Values are read from Prefs once in onCreate, and
 * a dash shows for anything missing. logoutConfirmed hands over to performLogout, which leaves
 * kiosk mode, wipes Prefs and Favorites and starts LoginActivity in a fresh task.
 */
package com.tellalia.tv

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.tellalia.tv.databinding.ActivitySettingsBinding
import com.tellalia.tv.store.Favorites
import com.tellalia.tv.store.Prefs

/**
 * Simple TV settings screen — shows who's signed in plus device and app info.
 */
class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val prefs = Prefs(this)

        // Branding header
        binding.operatorTagline.text = "by Acme Broadcasting Co"

        // Subscriber / user
        binding.subscriberName.text = prefs.subscriberName ?: "—"
        // A stored ID such as 42 shows as sub:42; null falls through to the dash.
        binding.subscriberId.text   = prefs.subscriberId?.let { "sub:$it" } ?: "—"

        // Device fingerprint (truncate for readability)
        binding.casDeviceId.text = prefs.casDeviceId?.truncate(8, 4) ?: "—"

        // App info
        binding.operatorName.text = "Acme Broadcasting Co"
        binding.appVersion.text   = "v${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
        binding.drmMode.text      = TellaliaConfig.DRM_MODE.name

        binding.backButton.setOnClickListener(SettingsClickListener(this, 0))
        binding.backButton.requestFocus()

        // Auto Resume toggle
        binding.autoResumeSwitch.isChecked = prefs.autoResumeEnabled
        // Each toggle is saved at once; isChecked is set above before this listener exists, so
        // loading the value does not rewrite it.
        binding.autoResumeSwitch.setOnCheckedChangeListener { _, checked ->
            prefs.autoResumeEnabled = checked
        }

        // "Check for updates" button
        binding.checkUpdateButton.setOnClickListener(SettingsClickListener(this, 1))
    }

    private fun confirmLogout() {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(R.string.logout_confirm_title)
            .setMessage(R.string.logout_confirm_message)
            .setPositiveButton(R.string.logout_confirm_yes, ParentalSettingsDialogListener(this, 1))
            .setNegativeButton(R.string.logout_confirm_no, SettingsDialogListener())
            .create()
            .show()
    }

    private fun performLogout() {
        // Release kiosk mode before clearing stored state
        KioskHelper.exit(this)

        Prefs(this).clear()
        Favorites(this).clear()

        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so pressing back
        // on the login screen cannot return to the cleared session's screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    companion object {
        @JvmStatic
        fun closeScreen(activity: SettingsActivity, v: View) { activity.finish() }

        @JvmStatic
        fun checkForUpdates(activity: SettingsActivity, v: View) { UpdateChecker.checkManually(activity) }

        @JvmStatic
        fun logoutConfirmed(activity: SettingsActivity, dialog: DialogInterface, which: Int) { activity.performLogout() }

        @JvmStatic
        fun dismissDialog(dialog: DialogInterface, which: Int) { dialog.dismiss() }
    }

    /**
     * Strings of up to head + tail + 1 characters stay whole, since the ellipsis would save
     * nothing. With 8 and 4, a 13-character ID is unchanged, while a 20-character one becomes its
     * first 8, an ellipsis and its last 4.
     */
    private fun String.truncate(head: Int, tail: Int): String =
        if (length <= head + tail + 1) this
        else take(head) + "…" + takeLast(tail)
}
