package com.renbevo.houseclient_product.jobs

import android.net.ConnectivityManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.date.ChatRoomManager
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.login.LoginActivity
import com.renbevo.houseclient_product.ui.activity.setting.SettingActivity
import io.rong.imlib.RongIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Session resume, forced logout on HTTP 401, settings and logout. */
class SessionJobsTest : AppTestCase() {
    private fun pref(key: String, default: Any = "") = PreferenceUtils.getValue(app, key, default).toString()

    /** A stored session connects RongCloud with its token, sets the current user, registers the device and shows the badge. */
    @Test
    fun storedSessionResumesRongUserDeviceAndBadge() {
        signIn()
        ChatRoomManager.setCurrentUser(null) // a fresh process has none
        val main = startApp().get()
        assertTrue(waitUntil { pref("device_id_success", false) == "true" })
        assertEquals(pref("rytoken_id"), RongIMClient.getInstance().currentUserId)
        assertEquals("13800138000", ChatRoomManager.getCurrentUser().userId)
        assertEquals(pref("name"), ChatRoomManager.getCurrentUser().name)
        assertTrue(waitUntil { main.findViewById<View>(R.id.rlMessageNum).visibility == View.VISIBLE })
    }

    /** Once the server drops the session, the many 401s of the Mine tab log out once, with one toast. */
    @Test
    fun unauthorizedLogsOutOnceAndClearsSession() {
        signIn()
        val main = startApp().get()
        server.expireSessions()
        ShadowToast.reset()
        click(main.findViewById(R.id.rbMine))
        assertTrue(waitUntil { pref("user_id").isEmpty() })
        settle(1500)
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("身份验证失败，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals("", pref("X_TOKEN"))
        assertEquals("", pref("rytoken"))
        assertEquals("false", pref("device_id_success", false))
    }

    /** Errors other than 401: a failed request shows its error online; offline only "check the network" is shown. */
    @Test
    fun failedRequestOfflineOnlyAsksToCheckNetwork() {
        // This login screen's requests go to a port where nothing listens; the app's other requests stay on the stand-in.
        val dead = deadUrl()
        pointRequestsAt(dead)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        pointRequestsAt(server.url())

        login.findViewById<EditText>(R.id.editLoginInputPhone).setText("13800138000")
        login.findViewById<EditText>(R.id.editLoginInputCode).setText("123456")
        login.findViewById<CheckBox>(R.id.cbLoginCheckAccept).isChecked = true
        ShadowToast.reset()
        click(login.findViewById(R.id.tvLogin))
        assertTrue(waitUntil { ShadowToast.shownToastCount() == 1 })
        assertTrue(ShadowToast.getTextOfLatestToast().contains(dead.removePrefix("http://").removeSuffix("/")))

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        settle(700)
        click(login.findViewById(R.id.tvLogin))
        assertTrue(waitUntil { ShadowToast.shownToastCount() == 2 })
        settle(500)
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("请检查网络是否连接", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        // A code send that fails offline resets the button, so the code can be asked for again.
        val getCode = login.findViewById<TextView>(R.id.editLoginInputGetCode)
        click(getCode)
        assertTrue(waitUntil { ShadowToast.shownToastCount() == 3 })
        settle(500)
        assertEquals(login.getString(R.string.send_sms), getCode.text.toString())
    }

    /** Mine's gear opens settings; cancelling the confirmation keeps the session, confirming logs out. */
    @Test
    fun settingsFromMineLogsOutAfterConfirmation() {
        signIn()
        val main = startApp().get()
        click(main.findViewById(R.id.rbMine))
        click(main.findViewById(R.id.ivMineSetting))
        val setting = followStarted(SettingActivity::class.java).get()
        assertTrue(texts(setting.window.decorView).containsAll(listOf("V1.1.1", "退出登录")))

        click(setting.findViewById(R.id.rlLogout))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg))
        assertFalse(setting.isFinishing)
        assertEquals("100001", pref("user_id"))

        settle(700)
        click(setting.findViewById(R.id.rlLogout))
        assertEquals(listOf("退出登录", "确定要退出登录吗？", "取消", "确定"), texts(ShadowDialog.getLatestDialog().window!!.decorView))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos))
        assertTrue(setting.isFinishing)
        assertEquals("", pref("user_id"))
        assertEquals("", pref("rytoken"))
    }
}
