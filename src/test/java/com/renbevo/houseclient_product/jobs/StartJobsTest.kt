/*
 * Checks the start-up chain. The splash hands on after a second, either to Main or, when a
 * start-up page is cached, to that page, which counts down and then opens Main once. Main acts on
 * a deep link in its start intent and then strips it, and the file also covers Main's tabs and its
 * double back press. Time moves only when the main looper is idled, so each one-second idle is one
 * step of a delay or countdown. trapExit turns the app's process exit into a return value.
 */
package com.renbevo.houseclient_product.jobs

import android.content.Intent
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.testing.AppTestCase
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.activity.landingpage.FlashActivity
import com.renbevo.houseclient_product.ui.activity.landingpage.LandingPageAcitivty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The splash, the start-up page, deep links on Main's start, and Main's tabs and exit. */
class StartJobsTest : AppTestCase() {

    /**
     * One cached start-up entry, with a 2.7-second stop and a skip to building 1001.
     */
    private val landingPage = """{"appStartList":[{"androidImage":"img/1.png","stopSeconds":"2.7","skipType":"2","skipContent":"{\"buildingId\":\"1001\"}"}]}"""

    @Test
    fun splashHandsOnToMainOrToTheCachedStartUpPage() {
        val flash = launch(FlashActivity::class.java)
        assertFalse(flash.get().isFinishing)
        // The hand-off is delayed, so the splash stays open until the looper is idled past that
        // delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(flash.get().isFinishing)

        // Once the start-up page is cached, a second launch of the splash goes to that page and
        // passes an image path.
        PreferenceUtils.putValue(app, "0", landingPage)
        launch(FlashActivity::class.java)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LandingPageAcitivty::class.java.name, next.component!!.className)
        assertTrue(next.hasExtra("photoPath"))
    }

    @Test
    fun startUpPageCountsDownThenOpensMainOnce() {
        PreferenceUtils.putValue(app, "0", landingPage)
        launch(FlashActivity::class.java)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val landing = followStarted(LandingPageAcitivty::class.java).get()
        // "2.7" is truncated to two seconds
        assertEquals("跳过（2s）", landing.findViewById<TextView>(R.id.tvLandingSkip).text.toString())
        // Each idled second takes one off the count: 2, then 1, then Main opens.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("跳过（1s）", landing.findViewById<TextView>(R.id.tvLandingSkip).text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(landing.isFinishing)
        // Three more seconds with no new start shows that the countdown stopped once Main opened.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertNull("Main opened twice", shadowOf(app).nextStartedActivity)
    }

    @Test
    fun deepLinkOpensItsScreenOnceAndBadContentIsIgnored() {
        val link = Intent(app, MainActivity::class.java)
            .putExtra("skip_type", 2).putExtra("skip_content", """{"buildingId":"1003"}""")
        val main = launch(MainActivity::class.java, link).get()
        val details = shadowOf(app).nextStartedActivity
        assertEquals(BuildingDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("1003", details.getStringExtra("buildingId"))
        // The link's extras are removed from Main's intent, so recreating Main would not open the
        // building again.
        assertFalse("the link would open again", main.intent.hasExtra("skip_type"))

        val bad = Intent(app, MainActivity::class.java).putExtra("skip_type", 2).putExtra("skip_content", "not json")
        launch(MainActivity::class.java, bad)
        // Drains every started activity until none is left, so a details screen anywhere in the
        // queue fails the check.
        assertFalse(generateSequence { shadowOf(app).nextStartedActivity }
            .any { it.component?.className == BuildingDetailsActivity::class.java.name })
    }

    @Test
    fun tabsSwitchAndTwoBackPressesLeave() {
        val main = startApp().get()
        val pager = main.findViewById<android.support.v4.view.ViewPager>(R.id.mainViewPage)
        assertEquals(0, pager.currentItem)
        // The tabs map to pager pages as follows: rbHome goes to page 2 and rbMine to page 4,
        // while Main starts on page 0.
        click(main.findViewById(R.id.rbHome))
        assertEquals(2, pager.currentItem)
        assertTrue(main.findViewById<TextView>(R.id.rbHome).isSelected)
        click(main.findViewById(R.id.rbMine))
        assertEquals(4, pager.currentItem)

        main.onBackPressed()
        assertEquals("再按一次退出" + app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // The first back press only shows a toast; the second exits with status 0.
        val exit = trapExit { main.onBackPressed() }
        assertEquals(0, exit)
        assertTrue(main.isFinishing)
    }

    /** Runs [block], turning its System.exit into the returned status. */
    @Suppress("DEPRECATION")
    private fun trapExit(block: () -> Unit): Int? {
        // A local exception type ensures that only exits from block are caught here, and no other
        // SecurityException.
        class Exit(val status: Int) : SecurityException()
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            /**
             * Throwing from checkExit makes System.exit unwind as an exception instead of stopping
             * the test JVM.
             */
            override fun checkExit(status: Int) = throw Exit(status)
            /**
             * Left empty so every other permission check passes while this manager is installed.
             */
            override fun checkPermission(perm: java.security.Permission?) {}
        })
        try {
            block()
        } catch (e: Exit) {
            return e.status
        } finally {
            // Restored in finally so the manager never outlives block, whether block returns,
            // exits or fails.
            System.setSecurityManager(previous)
        }
        // Returns null when block ran to its end without calling System.exit.
        return null
    }
}
