package com.renbevo.houseclient_product.commom.utils

import android.util.Log
import com.renbevo.houseclient_product.converter.AppConfig

/**
 * Log calls by level; like LogUtils, they print only in test mode.
 */
object Logger {
    @JvmStatic
    fun logError(tag: String, message: String) = LogUtils.logError(tag, message)

    @JvmStatic
    fun info(tag: String, message: String) {
        if (AppConfig.testMode) Log.i(tag, message)
    }
}
