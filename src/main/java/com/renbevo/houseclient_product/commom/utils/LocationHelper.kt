/*
 * Wraps a Baidu LocationClient in a lazily created singleton and relays each fix to
 * java.util.Observable observers. The constructor registers the inner receiver and requests
 * address details. Each fix is stored in lastLocation, broadcast, and then the client is stopped,
 * so each start or restart yields one fix.
 */
package com.renbevo.houseclient_product.commom.utils

import android.os.Bundle
import android.view.View
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.renbevo.houseclient_product.MyApplication
import java.lang.ref.WeakReference
import java.util.Observable

/**
 * 百度地图定位帮助类
 */
open class LocationHelper private constructor() : Observable() {

    var locationClient: LocationClient? = LocationClient(MyApplication.getInstance())
        private set
    private val locationListener = LocationReceiver()
    var lastLocation: BDLocation? = null

    init {
        locationClient!!.registerLocationListener(locationListener)
        val option = LocationClientOption()
        option.setIsNeedAddress(true) //获取详细地址
        locationClient!!.locOption = option
    }

    /**
     * 重新启动定位
     */
    open fun restartLocation() {
        // Detaches and stops the old client before replacing it, so it stops delivering into the
        // shared listener.
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        locationClient = LocationClient(MyApplication.getInstance())
        locationClient!!.registerLocationListener(locationListener)
        val option = LocationClientOption()
        option.setIsNeedAddress(true) //获取详细地址
        locationClient!!.locOption = option
        locationClient!!.registerLocationListener(locationListener)
        locationClient!!.restart()
    }

    /**
     * 以弱引用返回使用自定义视图的地图标记
     */
    fun createMarker(view: View, latLng: LatLng, bundle: Bundle): WeakReference<OverlayOptions> {
        // Callers read the options with get(), which returns null once they are collected.
        return WeakReference(MarkerOptions()
                .position(latLng).icon(BitmapDescriptorFactory.fromView(view)).extraInfo(bundle))
    }

    internal inner class LocationReceiver : BDAbstractLocationListener() {
        override fun onReceiveLocation(bdLocation: BDLocation) {
            lastLocation = bdLocation
            // Observable's notifyObservers does nothing unless the changed flag is set first.
            setChanged()
            notifyObservers(bdLocation)
            // Stops after the first fix; another fix needs restartLocation.
            locationClient!!.stop()
        }
    }

    companion object {
        private var instance: LocationHelper? = null
        /**
         * Synchronized so concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstance(): LocationHelper {
            if (null == instance) {
                instance = LocationHelper()
            }
            return instance!!
        }
    }
}
