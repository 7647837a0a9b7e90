/*
 * Starts an activity from another in a single call, copying an optional Bundle of extras into the
 * Intent; Java callers also get a two-argument overload.
 */
package com.renbevo.houseclient_product.commom.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

object ActivityLauncher {
    /**
     * Starts target from activity, with extras when given.
     */
    @JvmStatic
    @JvmOverloads
    fun launch(activity: Activity, target: Class<*>, extras: Bundle? = null) {
        val intent = Intent(activity, target)
        if (extras != null) intent.putExtras(extras)
        activity.startActivity(intent)
    }
}
