/*
 * Counts the activities that are started but not yet stopped, in
 * MyApplication.activeActivityCount. Each start adds one, each stop takes one away, and both log
 * the new count.
 */
package com.renbevo.houseclient_product

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.renbevo.houseclient_product.commom.utils.Logger

internal class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {
        // Each start is paired with a stop. So the count goes 0 to 1 when the first activity
        // becomes visible and falls back to 0 once all are stopped.
        MyApplication.activeActivityCount++
        Logger.logError("", "currentActivity:${MyApplication.activeActivityCount}")
        when (MyApplication.activeActivityCount) {

        }
    }

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {
        MyApplication.activeActivityCount--
        Logger.logError("", "currentActivity:${MyApplication.activeActivityCount}")
        when (MyApplication.activeActivityCount) {

        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {

    }
}
