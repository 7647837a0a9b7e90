/*
 * Checks the app's login flows under Robolectric: opening a login-gated tab, SMS-code login from
 * the Mine header, and the SMS screen's input checks. Sessions are read back through
 * PreferenceUtils, where an empty stored user id means nobody is logged in. SMS codes are taken
 * from what the server recorded for the phone number, so the test never has to know them in
 * advance. Login screens and sends start asynchronously, which is why several steps poll with
 * waitUntil.
 */
package com.renbevo.houseclient_product.jobs

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** One-tap login (JVerification unavailable here) and SMS-code login. */
class LoginJobsTest : AppTestCase() {
    /**
     * Reads the stored user id as text; the "" default makes a missing key read as empty.
     */
    private fun storedUserId() = PreferenceUtils.getValue(app, "user_id", "").toString()

    /** A login-gated tab tries one-tap login; the stand-in answers "unavailable", so SMS login opens, every time. */
    @Test
    fun oneTapLoginUnavailableOpensSmsLoginEachTime() {
        val main = startApp().get()
        // The loop runs twice so that a second tap after closing login must behave like the first.
        repeat(2) {
            click(main.findViewById(R.id.rbMessage))
            assertTrue(waitUntil { shadowOf(app).peekNextStartedActivity() != null })
            val login = followStarted(LoginActivity::class.java)
            // After one login start has been followed, the queue must be empty: one tap opens one
            // screen.
            assertNull("one login screen per tap", shadowOf(app).nextStartedActivity)
            assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing)
            // The gated tab is never entered: its count badge stays hidden and the pager remains
            // on page 0.
            assertEquals(View.GONE, main.findViewById<View>(R.id.rlMessageNum).visibility)
            assertEquals(0, main.findViewById<android.support.v4.view.ViewPager>(R.id.mainViewPage).currentItem)
            click(login.get().findViewById(R.id.tvClose))
            assertTrue(login.get().isFinishing)
        }
        // Closing login without signing in leaves no user id stored.
        assertEquals("", storedUserId())
    }

    /** From Mine's header, send a code, log in with the code the backend sent: session stored, RESULT_OK. */
    @Test
    fun smsLoginFromMineStoresSessionAndReturnsOk() {
        val main = startApp().get()
        click(main.findViewById(R.id.rbMine))
        click(main.findViewById(R.id.rlMineHead))
        assertTrue(waitUntil { shadowOf(app).peekNextStartedActivity() != null })
        val login = followStarted(LoginActivity::class.java).get()
        val sendCode = login.findViewById<TextView>(R.id.editLoginInputGetCode)
        login.findViewById<EditText>(R.id.editLoginInputPhone).setText("13800138000")
        click(sendCode)
        // The send is asynchronous, so the test waits until the server has recorded a code for
        // this phone.
        assertTrue(waitUntil { server.lastSmsCode("13800138000") != null })
        val code = server.lastSmsCode("13800138000")
        // During the countdown the button reads "已发送 (Ns)", where N is a whole number of seconds.
        assertTrue(sendCode.text.toString(), sendCode.text.matches(Regex("已发送 \\(\\d+s\\)")))
        click(sendCode)
        // A tap during the countdown must leave the recorded code unchanged.
        assertEquals("no resend while counting down", code, server.lastSmsCode("13800138000"))

        login.findViewById<EditText>(R.id.editLoginInputCode).setText(code)
        login.findViewById<CheckBox>(R.id.cbLoginCheckAccept).isChecked = true
        click(login.findViewById(R.id.tvLogin))
        // The screen finishes only after the server answers, so the test polls for it.
        assertTrue(waitUntil { login.isFinishing })
        assertTrue(ShadowToast.showedToast("登录成功"))
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("100001", storedUserId())
        // Along with user id "100001", login stores a non-empty X_TOKEN and the value "1" under
        // "update".
        assertTrue(PreferenceUtils.getValue(app, "X_TOKEN", "").toString().isNotEmpty())
        assertEquals("1", PreferenceUtils.getValue(app, "update", "").toString())
        // Login was opened from a live main screen, so finishing it must start no second main
        // screen.
        assertNull("Main is alive: no second one", shadowOf(app).nextStartedActivity)
    }

    /** SMS login's checks: short phone, a one-digit code, the agreement unticked, and a wrong code all leave the user logged out. */
    @Test
    fun smsLoginRefusesShortInputUntickedAgreementAndWrongCode() {
        val login = launch(LoginActivity::class.java).get()
        val phone = login.findViewById<EditText>(R.id.editLoginInputPhone)
        val code = login.findViewById<EditText>(R.id.editLoginInputCode)
        val loginButton = login.findViewById<TextView>(R.id.tvLogin)
        // Ten digits keep both the send and login buttons disabled; eleven digits enable sending.
        phone.setText("1380013800")
        assertFalse(login.findViewById<View>(R.id.editLoginInputGetCode).isEnabled)
        assertFalse(loginButton.isEnabled)
        phone.setText("13800138000")
        assertTrue(login.findViewById<View>(R.id.editLoginInputGetCode).isEnabled)

        // A refused send resets the code button at once instead of counting down.
        val getCode = login.findViewById<TextView>(R.id.editLoginInputGetCode)
        // This number has eleven digits but is refused with a toast, and the button returns to its
        // send label at once.
        phone.setText("23800138000")
        click(getCode)
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "请输入正确的手机号" })
        assertEquals(login.getString(R.string.send_sms), getCode.text.toString())
        phone.setText("13800138000")

        login.findViewById<CheckBox>(R.id.cbLoginCheckAccept).isChecked = true
        code.setText("5")
        // A one-digit code already enables the login button, even though the tap then sends
        // nothing.
        assertTrue(loginButton.isEnabled)
        // Clearing the toasts first means any toast raised by this tap would be counted.
        ShadowToast.reset()
        click(loginButton)
        settle(1000)
        assertEquals("a one-digit code is not sent", 0, ShadowToast.shownToastCount())

        code.setText("000000")
        login.findViewById<CheckBox>(R.id.cbLoginCheckAccept).isChecked = false
        click(loginButton)
        // With the agreement unticked, login stops with a toast.
        assertEquals("请同意同策好房协议", ShadowToast.getTextOfLatestToast())

        login.findViewById<CheckBox>(R.id.cbLoginCheckAccept).isChecked = true
        click(loginButton)
        // The wrong code "000000" gets an error toast; the screen stays open and no user id is
        // stored.
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        assertFalse(login.isFinishing)
        assertEquals("", storedUserId())
    }
}
