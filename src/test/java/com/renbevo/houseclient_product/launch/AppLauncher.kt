package com.renbevo.houseclient_product.launch

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The start: Robolectric, the app's host here, creates the application from the manifest and launches the
 * launcher activity. Robolectric runs only inside its JUnit runner, so main() runs this class through
 * JUnitCore (README, "Start"). Surefire doesn't pick it up: its name doesn't end in Test.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        println("Application " + app.javaClass.name)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (intent == null) {
            println("No launcher activity in the manifest yet")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        ShadowLooper.idleMainLooper()
        println("Launched " + controller.get().javaClass.name)
        dump(controller.get().window.decorView, 0)
    }

    private fun dump(v: View, depth: Int) {
        val text = if (v is TextView && v.text.isNotEmpty()) " \"" + v.text + "\"" else ""
        println("  ".repeat(depth) + v.javaClass.simpleName + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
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
