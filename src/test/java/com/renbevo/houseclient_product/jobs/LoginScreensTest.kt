/*
 * Launches two login screens directly and checks their gating rules by driving their views. The
 * first must refuse login while the agreement is unticked, and it closes only when the SMS login
 * it opens for request 291 returns RESULT_OK. The second walks the newer screen's code and
 * password modes, and the cancel steps back out of them.
 */
package com.renbevo.houseclient_product.jobs

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.login.GetPhoneLoginAcitivty
import com.renbevo.houseclient_product.ui.activity.login.LoginActivity
import com.renbevo.houseclient_product.ui.activity.login.LoginV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The two login screens no code starts, opened as the manifest registers them. */
class LoginScreensTest : AppTestCase() {
    /** The agreement must be ticked; "other number" opens SMS login for result 291, whose OK closes the screen. */
    @Test
    fun getPhoneLoginNeedsAgreementAndClosesAfterSmsLogin() {
        val screen = launch(GetPhoneLoginAcitivty::class.java).get()
        assertTrue(texts(screen.window.decorView).contains("其他手机号登录"))
        click(screen.findViewById(R.id.tvToLogin))
        // Logging in with the agreement unticked only shows a toast.
        assertEquals("请同意安居家园协议", ShadowToast.getTextOfLatestToast())
        click(screen.findViewById(R.id.tvLoginSwitchPhone))
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component?.className)
        assertEquals(291, started.requestCode)
        // A cancelled SMS login leaves this screen open; only RESULT_OK closes it.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertFalse(screen.isFinishing)
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(screen.isFinishing)
    }

    /** The code button needs exactly 11 digits; password mode also needs a password; cancel goes back to phone entry. */
    @Test
    fun loginV2NeedsElevenDigitsAndPasswordInPasswordMode() {
        val screen = launch(LoginV2Activity::class.java).get()
        val phone = screen.findViewById<EditText>(R.id.phoneNumEt)
        val button = screen.findViewById<TextView>(R.id.pwdOrVCodeLoginTv)
        assertEquals("获取验证码", button.text.toString())
        phone.setText("1380013800")
        // Ten digits keep the code button disabled; eleven digits enable it.
        assertFalse(button.isEnabled)
        phone.setText("13800138000")
        assertTrue(button.isEnabled)
        click(button)
        // After one tap the button turns disabled.
        assertFalse("tapped once, no second request", button.isEnabled)

        // Cancel after requesting a code returns to the welcome step.
        click(screen.findViewById(R.id.cancelTv))
        assertEquals("欢迎加入", screen.findViewById<TextView>(R.id.loginTitleTv).text.toString())
        // Ticking the mode toggle switches to password login, where the button also needs a
        // password.
        screen.findViewById<CheckBox>(R.id.loginModeToggle).isChecked = true
        assertEquals("登录", button.text.toString())
        assertFalse(button.isEnabled)
        screen.findViewById<EditText>(R.id.usrPwdEt).setText("secret")
        assertTrue(button.isEnabled)
        // Cancel in password mode returns to code mode without closing the screen; one more cancel
        // closes it.
        click(screen.findViewById(R.id.cancelTv))
        assertEquals("获取验证码", button.text.toString())
        assertFalse(screen.isFinishing)
        click(screen.findViewById(R.id.cancelTv))
        assertTrue(screen.isFinishing)
    }
}
