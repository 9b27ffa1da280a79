/*
 * Sign-in screen that takes a mobile number and a one-time code through its own digit buttons,
 * then verifies the code and registers this device on a background thread. Digits, backspace and
 * clear all edit activeField, which the focus handlers point at whichever of the two fields last
 * gained focus. Network calls run on Dispatchers.IO inside lifecycleScope, and setBusy turns off
 * both action buttons while a call runs. Results go into Prefs before the screen moves on to the
 * channel list.
 */
package com.tellalia.tv

import android.content.Intent
import android.os.Bundle
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.tellalia.tv.databinding.ActivityLoginBinding
import com.tellalia.tv.net.Net
import com.tellalia.tv.store.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Mobile -> OTP -> verifyOtp -> registerDevice (CAS) -> ChannelListActivity.
 *
 * Input is driven by an on-screen numeric keypad wired in [wireKeypad]. A saved token plus a
 * registered device goes straight to channels.
 */
class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    private lateinit var prefs: Prefs
    /**
     * Where keypad edits land: onCreate sets it to the mobile field, and only a field reporting
     * that it gained focus changes it.
     */
    private lateinit var activeField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = Prefs(this)

        // Already logged in + registered -> skip the form.
        if (prefs.isLoggedIn && prefs.isRegistered) { goToChannels(); return }

        // Suppress the IME; our keypad buttons drive these fields instead.
        binding.mobile.showSoftInputOnFocus = false
        binding.otp.showSoftInputOnFocus = false

        // Must be set before any keypad click, since reading an uninitialised lateinit property
        // throws.
        activeField = binding.mobile
        binding.mobile.onFocusChangeListener = LoginFocusListener(this, 0)
        binding.otp.onFocusChangeListener = LoginFocusListener(this, 1)

        wireKeypad()

        binding.sendOtp.setOnClickListener(LoginClickListener(this, 2))
        binding.verify.setOnClickListener(LoginClickListener(this, 3))

        binding.mobile.requestFocus()
    }

    /** Keypad buttons: digit -> append to focused field; backspace; clear. */
    private fun wireKeypad() {
        // Each button is paired with the digit string that its listener appends.
        for ((btn, d) in listOf(
            binding.k0 to "0", binding.k1 to "1", binding.k2 to "2", binding.k3 to "3",
            binding.k4 to "4", binding.k5 to "5", binding.k6 to "6", binding.k7 to "7",
            binding.k8 to "8", binding.k9 to "9")) {
            btn.setOnClickListener(ChannelListItemClickListener(this, d, 4))
        }
        binding.kBack.setOnClickListener(LoginClickListener(this, 0))
        binding.kClear.setOnClickListener(LoginClickListener(this, 1))
    }

    /**
     * Sends the trimmed mobile number and rejects an empty one before any network call; on success
     * it reveals the OTP field and Verify button and moves focus to the OTP field.
     */
    private fun doRequestOtp() {
        val mobile = binding.mobile.text.toString().trim()
        if (mobile.isEmpty()) { toast("Enter mobile number"); return }
        setBusy(true)
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) { Net.requestOtp(mobile) }
                binding.otp.visibility = View.VISIBLE
                binding.verify.visibility = View.VISIBLE
                binding.sendOtp.text = getString(R.string.send_otp)
                binding.otp.requestFocus()
                toast("OTP sent")
            } catch (e: Exception) {
                toast("OTP request failed: ${e.message}")
            } finally { setBusy(false) }
        }
    }

    private fun doVerifyAndRegister() {
        val mobile = binding.mobile.text.toString().trim()
        val otp = binding.otp.text.toString().trim()
        // Codes under four characters, such as "123", are rejected here; the mobile number is not
        // checked again.
        if (otp.length < 4) { toast("Enter the OTP"); return }
        setBusy(true)
        lifecycleScope.launch {
            try {
                // ANDROID_ID is sent as the device serial, with "unknown" used if it is null.
                val deviceSno = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                    ?: "unknown"

                // Both calls share one IO block because registration needs the token from
                // verification; if either throws, nothing reaches prefs and the catch shows the
                // error.
                val (session, casId) = withContext(Dispatchers.IO) {
                    val s = Net.verifyOtp(mobile, otp)
                    val token = s.token
                    val macId = BuildConfig.VERSION_NAME
                    val model = Build.MODEL ?: "Android Device"
                    val id = Net.registerDevice(token, deviceSno, macId, model)
                    s to id
                }
                // The session and casId are saved even when casId is empty, so the user is logged
                // in but stays on this screen.
                prefs.token = session.token
                prefs.subscriberId = session.subscriberId
                prefs.subscriberName = session.subscriberName
                prefs.casDeviceId = casId
                if (casId.isNullOrEmpty()) {
                    toast("Logged in but device registration returned no id")
                } else {
                    toast("Welcome, ${session.subscriberName ?: "subscriber"}")
                    goToChannels()
                }
            } catch (e: Exception) {
                toast("Login failed: ${e.message}")
            } finally { setBusy(false) }
        }
    }

    private fun goToChannels() {
        startActivity(Intent(this, ChannelListActivity::class.java))
        // Finishing removes this screen from the back stack, so Back from the channel list does
        // not come back here.
        finish()
    }

    /**
     * The finally blocks call this with false, so the buttons come back on after both success and
     * failure.
     */
    private fun setBusy(b: Boolean) {
        binding.sendOtp.isEnabled = !b
        binding.verify.isEnabled = !b
    }

    private fun toast(m: String) = Toast.makeText(this, m, Toast.LENGTH_LONG).show()

    companion object {
        @JvmStatic
        fun onKeypadDigitClick(activity: LoginActivity, digit: String, v: View) {
            // Appends at the end of the text, whatever the cursor position.
            activity.activeField.text.append(digit)
        }

        @JvmStatic
        fun onBackspaceClick(activity: LoginActivity, v: View) {
            val t = activity.activeField.text
            // Drops the last character, so "98765" becomes "9876"; an empty field stays as it is.
            if (t.isNotEmpty()) t.delete(t.length - 1, t.length)
        }

        @JvmStatic
        fun onClearClick(activity: LoginActivity, v: View) { activity.activeField.text.clear() }

        @JvmStatic
        fun onSendOtpClick(activity: LoginActivity, v: View) { activity.doRequestOtp() }

        @JvmStatic
        fun onVerifyClick(activity: LoginActivity, v: View) { activity.doVerifyAndRegister() }

        @JvmStatic
        fun onMobileFocusChanged(activity: LoginActivity, v: View, has: Boolean) {
            // Losing focus leaves activeField unchanged, so the keypad keeps editing the field
            // that was focused last.
            if (has) activity.activeField = activity.binding.mobile
        }

        @JvmStatic
        fun onOtpFocusChanged(activity: LoginActivity, v: View, has: Boolean) {
            if (has) activity.activeField = activity.binding.otp
        }
    }
}
