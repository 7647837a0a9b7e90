package com.renbevo.houseclient_product.commom.utils.network

import android.content.Context
import android.net.ConnectivityManager
import com.renbevo.houseclient_product.MyApplication

/**
 * Whether the device has a connected network, asked of the application's ConnectivityManager.
 * The three names are the same check.
 */
object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val manager = MyApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isConnected(): Boolean = isNetworkAvailable()

    @JvmStatic
    fun isNetworkConnected(): Boolean = isNetworkAvailable()
}
