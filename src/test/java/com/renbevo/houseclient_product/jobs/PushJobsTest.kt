/*
 * Tests of push device registration, of the routing of tapped pushes and of analytics calls.
 * openPush launches FlashActivity with type and data extras, advances the main looper by a second,
 * follows the start of MainActivity and returns whatever Main started next, or null. Analytics are
 * checked through log lines tagged StatService, one line per call.
 */
package com.renbevo.houseclient_product.jobs

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.receiver.JpushReceiver
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.activity.landingpage.FlashActivity
import com.renbevo.houseclient_product.ui.activity.message.SubscribeMessageActivity
import com.renbevo.houseclient_product.ui.activity.message.SystemMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Push device registration, push routing, and analytics reaching Mobstat. */
class PushJobsTest : AppTestCase() {

    @Test
    fun signedInStartRegistersThePushDeviceWithTheBackend() {
        signIn()
        startApp()
        // The device_id_success preference flag turns true once the backend has accepted the
        // registration.
        assertTrue(waitUntil(10000) { PreferenceUtils.getValue(app, "device_id_success", false) == true })
        // single throws unless exactly one registered device has this push registration id.
        val device = server.devices().single { it.get("registerId").asString == JPushInterface.getRegistrationID(app) }
        assertEquals("100001", device.get("userId").asString)
        assertEquals(JPushInterface.getRegistrationID(app), device.get("registerId").asString)
        assertEquals("ANDROID", device.get("platform").asString)
        // The device id sent must equal the one stored in preferences.
        assertEquals(PreferenceUtils.getValue(app, "device_id", "").toString(), device.get("deviceId").asString)
    }

    /** A tapped push opens the app with its extras: Flash hands them to Main, which routes them. */
    private fun openPush(type: String, data: String): Intent? {
        launch(FlashActivity::class.java, Intent(app, FlashActivity::class.java).putExtra("type", type).putExtra("data", data))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        followStarted(MainActivity::class.java)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun pushExtrasRouteToTheirScreens() {
        // Type 10 routes by skipType, where 2 opens the building named in data and 0 opens the
        // system list; type 14 opens subscriptions even with empty data.
        val building = openPush("10", """{"skipType":"2","buildingId":"1001"}""")!!
        assertEquals(BuildingDetailsActivity::class.java.name, building.component!!.className)
        assertEquals("1001", building.getStringExtra("buildingId"))
        assertEquals(SystemMessageActivity::class.java.name, openPush("10", """{"skipType":"0"}""")!!.component!!.className)
        assertEquals(SubscribeMessageActivity::class.java.name, openPush("14", "")!!.component!!.className)
    }

    @Test
    fun pushesThatRouteNowhereOpenNothing() {
        // Type 0 starts nothing after Main.
        assertNull(openPush("0", """{"skipType":"0"}"""))
        val receiver = JpushReceiver()
        // A malformed payload and an unknown one are delivered straight to the receiver; neither
        // may throw or start an activity.
        receiver.onReceive(app, Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{not json"))
        receiver.onReceive(app, Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, """{"type":"system","id":7}"""))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun tabTapsAndPageStaysReachMobstat() {
        val main = startApp().get()
        click(main.findViewById(R.id.rbMine))
        click(main.findViewById(R.id.rbFindHouse))
        // The analytics lines are read from the log, one message per call.
        val stats = ShadowLog.getLogsForTag("StatService").map { it.msg }
        assertTrue(stats.toString(), stats.contains("onResume " + MainActivity::class.java.name))
        assertTrue(stats.toString(), stats.any { it.startsWith("onPageStart ") && it.endsWith("FindHouseFragment") })
        val tabs = stats.filter { it.startsWith("onEvent") }
        // Each tab tap logs an event with its id, label and count 1; opening mine as a guest also
        // starts and ends a stay-time event.
        assertTrue(tabs.toString(), tabs.containsAll(listOf("onEvent 10011 我的tab 1", "onEventStart 10101 未登录我的停留时长",
                "onEventEnd 10101 未登录我的停留时长", "onEvent 10007 找房tab 1")))
    }
}
