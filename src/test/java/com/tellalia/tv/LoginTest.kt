/*
 * Drives the login screen through its on-screen keypad and reads the results from toasts, against
 * StandIn.server. Helpers click keys by digit, read field text and visibility, and wait on the
 * latest toast, because the OTP request and the verify go over the network. One test covers keypad
 * editing and the input checks made before any request. The other checks that a wrong OTP leaves
 * no session and that the right one stores the session and opens the channel list.
 */
package com.tellalia.tv

import android.view.View
import android.widget.EditText
import com.tellalia.tv.store.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.StandIn
import stub.StandInRunner

/** Job 2: sign-in through the login screen's keypad, Send OTP and Verify, against the stand-in. */
@RunWith(StandInRunner::class)
class LoginTest {

    private val keys = listOf(R.id.k0, R.id.k1, R.id.k2, R.id.k3, R.id.k4, R.id.k5, R.id.k6, R.id.k7, R.id.k8, R.id.k9)
    private lateinit var login: LoginActivity

    @Before
    fun open() { login = Robolectric.buildActivity(LoginActivity::class.java).setup().get() }

    private fun click(id: Int) = login.findViewById<View>(id).performClick()
    /**
     * Maps each digit character to its key id by its distance from '0', so '7' clicks keys[7].
     */
    private fun type(digits: String) = digits.forEach { click(keys[it - '0']) }
    private fun text(id: Int) = login.findViewById<EditText>(id).text.toString()
    private fun shown(id: Int) = login.findViewById<View>(id).visibility == View.VISIBLE
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    private fun sendOtp(mobile: String) {
        type(mobile)
        click(R.id.sendOtp)
        // The toast is the only sign that the OTP request returned, so waitUntil pumps the looper
        // until it shows.
        waitUntil { toast() == "OTP sent" }
    }

    @Test
    fun keypadFillsTheFocusedFieldAndShortInputIsRefused() {
        click(R.id.sendOtp)
        assertEquals("Enter mobile number", toast())
        // An empty number is refused before any request, so the OTP field and Verify stay hidden.
        assertFalse(shown(R.id.otp) || shown(R.id.verify))

        type("123")
        click(R.id.kBack)
        // kBack drops the last digit of "123", which leaves "12".
        assertEquals("12", text(R.id.mobile))
        click(R.id.kClear)
        assertEquals("", text(R.id.mobile))

        sendOtp("9876543210")
        assertTrue(shown(R.id.otp) && shown(R.id.verify))
        // Focus moved to the OTP field: the keypad now types there.
        type("123")
        assertEquals("123", text(R.id.otp))
        assertEquals("9876543210", text(R.id.mobile))
        click(R.id.verify)
        // Three digits are not enough to verify, so no request is made.
        assertEquals("Enter the OTP", toast())
    }

    @Test
    fun verifyStoresTheSessionAndOpensChannelsOnlyWithTheRightOtp() {
        val prefs = Prefs(RuntimeEnvironment.getApplication())
        sendOtp("9876543210")

        type("0000") // the stand-in's OTPs have six digits
        click(R.id.verify)
        // Waits for the verify reply to replace the earlier toast.
        waitUntil { toast() != "OTP sent" }
        assertEquals("Login failed: invalid otp", toast())
        assertNull(prefs.token)
        // A failed verify stores no token and starts no screen.
        assertNull(shadowOf(login).nextStartedActivity)

        click(R.id.kClear)
        // otpFor returns the code the server issued for this number.
        type(StandIn.server.otpFor("9876543210"))
        click(R.id.verify)
        waitUntil { login.isFinishing }
        assertTrue(prefs.token!!.isNotEmpty())
        assertEquals("SUB1001", prefs.subscriberId)
        assertEquals("Asha Rao", prefs.subscriberName)
        assertTrue(prefs.casDeviceId!!.startsWith("cas-"))
        // Verifying also registers the device, and that registration is what supplies casDeviceId.
        assertTrue(StandIn.server.requests().contains("POST /api/v1/portal/device/register"))
        assertEquals(ChannelListActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }
}
