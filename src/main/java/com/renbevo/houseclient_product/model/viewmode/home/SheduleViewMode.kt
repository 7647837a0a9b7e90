/*
 * Holds the schedule screen's shared state: search results for the list and map views, the
 * building card list, the Baidu location, the city selection and the map camera values. Overlays
 * drawn on the map are kept in two lists. clearAllMarkers passes each stored overlay to
 * clearMarker, then swaps both lists for fresh empty ones.
 */
package com.renbevo.houseclient_product.model.viewmode.home

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.model.LatLng
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.model.result.Building.BuildingCityChildResult
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingResult
import com.renbevo.houseclient_product.model.result.Building.SearchMapResult

class SheduleViewMode : BaseViewModel() {
    //列表展示，要传递过去的搜索结果
    var searchBuildingResult: SearchBuildingResult? = null
    //地图展示的搜索结果
    var searchMapResult: SearchMapResult? = null
    //房源列表
    var buildingCardList: ArrayList<SearchBuildingChildResult> = ArrayList()
    //定位信息
    var location: BDLocation? = null

    var cityMap: HashMap<String, List<BuildingCityChildResult>?>? = HashMap()
    var cityList: ArrayList<BuildingCityChildResult> = ArrayList()
    var cityCode: Int? = -1
    var cityName = "上海"


    var roomMarkers: ArrayList<Overlay>? = ArrayList()
    var buildingMarkers: ArrayList<Overlay>? = ArrayList()

    //地图相关数据
    var zoom: Float = 12.0f
    var latLng: LatLng? = null
    var buildingLatLng: LatLng? = null
    var isCityList: Boolean = false
    /**
     * Both selections start at -1, which is outside any valid list index.
     */
    var chooseRoomPosition = -1
    var chooseBuildingPosition = -1

    /**
     * Every Overlay stored in either list must be a Marker, because each one is cast before
     * clearing. A list that is already empty or null is skipped.
     */
    fun clearAllMarkers() {
        if (!roomMarkers.isNullOrEmpty()) {
            for (item in roomMarkers!!) {
                clearMarker(item as Marker)
            }
            roomMarkers?.clear()
            roomMarkers = null
            roomMarkers = ArrayList()
        }

        if (!buildingMarkers.isNullOrEmpty()) {
            for (item in buildingMarkers!!) {
                clearMarker(item as Marker)
            }
            buildingMarkers?.clear()
            buildingMarkers = null
            buildingMarkers = ArrayList()
        }

        System.gc()
    }

    /**
     * The icon is recycled before removal, so an icon shared with a marker still on the map would
     * lose its bitmap.
     */
    fun clearMarker(marker: Marker) {
        val bitmapDescriptor = marker.icon
        if (bitmapDescriptor != null) {
            bitmapDescriptor.recycle()
        }

        val bundle = marker.extraInfo
        if (bundle != null) {
            bundle.clear()
        }
        marker.extraInfo = null

        marker.remove()
    }


}
