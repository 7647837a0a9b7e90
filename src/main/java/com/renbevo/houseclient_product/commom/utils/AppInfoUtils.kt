package com.renbevo.houseclient_product.commom.utils

import android.content.Context
import android.content.pm.PackageManager

object AppInfoUtils {
    /**
     * The app's versionName, "" without a context or when it can't be read.
     */
    @JvmStatic
    fun getVersionName(context: Context?): String {
        if (context == null) return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
