package com.renbevo.houseclient_product.launch

import android.app.Activity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.testing.AppTestCase
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Shadows.shadowOf

/**
 * The start (README, "Start"): Robolectric, the app's host here, creates MyApplication from the manifest;
 * this points the app at the backend stand-in, launches FlashActivity as the launcher would, lets its
 * one-second hand-off run, arrives at MainActivity and walks its five tabs, printing the texts of each
 * screen and saving a PNG of it under app/target/screens/. Robolectric runs only inside its JUnit runner,
 * so main() runs this class through JUnitCore; surefire doesn't pick it up (its name doesn't end in Test).
 */
class AppLauncher : AppTestCase() {
    @Test
    fun launch() {
        println("Application " + app.javaClass.name + ", backend stand-in at " + server.url())
        val main = startApp().get()
        show(main, "0-main")
        val tabs = intArrayOf(R.id.rbFindHouse, R.id.rbMessage, R.id.rbHome, R.id.rbTools, R.id.rbMine)
        val names = arrayOf("find-house", "messages", "live", "tools", "mine")
        for (i in tabs.indices) {
            click(main.findViewById(tabs[i]))
            show(main, "tab-" + i + "-" + names[i])
        }
    }

    private fun show(activity: Activity, name: String) {
        println("== " + name + ": " + activity.javaClass.simpleName)
        // the pager keeps every tab's page laid out: print the page that the current tab shows
        val pager = activity.findViewById<ViewPager>(R.id.mainViewPage)
        val page = (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem).view!!
        println("   " + texts(page).joinToString(" | "))
        shadowOf(app).nextStartedActivity?.let { println("   started " + it.component?.className) }
        println("   saved " + screenshot(activity, name).absolutePath)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            println(if (result.wasSuccessful()) "app ran" else "app failed")
            // Robolectric leaves non-daemon threads behind
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
