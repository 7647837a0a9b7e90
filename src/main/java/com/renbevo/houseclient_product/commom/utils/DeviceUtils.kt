package com.renbevo.houseclient_product.commom.utils

import com.renbevo.houseclient_product.MyApplication
import java.util.UUID

/**
 * The device's unique id where the system one can't be read (Android Q and later): the id already
 * stored under "device_id", or a new random UUID (32 hex digits) that the caller stores.
 */
object DeviceUtils {
    @JvmStatic
    fun getUUID(): String {
        val stored = PreferenceUtils.getValue(MyApplication.app, "device_id", "").toString()
        return if (stored.isNotEmpty()) stored else UUID.randomUUID().toString().replace("-", "")
    }

    @JvmStatic
    fun getDeviceId(): String = getUUID()
}
