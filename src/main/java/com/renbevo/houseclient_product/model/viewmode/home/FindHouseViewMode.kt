/*
 * Holds the state behind a map-and-list building search: the located city and coordinates, the
 * chosen filters, the search results, the card lists and the map markers. onlineCity fills the
 * city table and then calls getBuildInfo. Once a location exists, getBuildInfo resolves a city
 * code and fires the map search, getMapInfo. Filter edits go through changeFilters and delFilters,
 * which fill the id lists and the price and area fields read by the three request builders
 * (getMapInfo, reloadBuildingCards and buildingSearchBuildingListResult). Results land in
 * searchMapResult, searchBuildingResult and the two card lists, and the marker lists are shared
 * under lock.
 */
package com.renbevo.houseclient_product.model.viewmode.home

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.model.request.BaseRequset
import com.renbevo.houseclient_product.model.request.RecommendRequest
import com.renbevo.houseclient_product.model.request.building.AreaScope
import com.renbevo.houseclient_product.model.request.building.SearchMapRequest
import com.renbevo.houseclient_product.model.request.home.SearchBuildingRequest
import com.renbevo.houseclient_product.model.result.Building.BuildingCityChildResult
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingResult
import com.renbevo.houseclient_product.model.result.Building.SearchMapChildResult
import com.renbevo.houseclient_product.model.result.Building.SearchMapResult
import com.renbevo.houseclient_product.model.result.home.BuildingArea
import com.renbevo.houseclient_product.model.result.home.BuildingTabs
import com.renbevo.houseclient_product.model.result.home.HomeSlideResult
import com.renbevo.houseclient_product.model.result.home.LookAtScheduleResult
import java.lang.reflect.Type
import org.json.JSONObject

class FindHouseViewMode : BaseViewModel() {

    /**
     * Sent in place of the upper price bound when the chosen end equals the value that delFilters
     * writes back on reset (3030 for total price, 151000 for average price), so that bound is left
     * open.
     */
    val maxPrice = "999999999"
    /**
     * -1 means no code has been resolved yet; getBuildInfo looks up the code from cityName only
     * while this is still -1.
     */
    var cityCode: Int? = -1//定位的城市代码
    var cityName: String = "上海"//定位的城市名称
    var latLng: LatLng? = null//定位后设置
    var buildingLatLng: LatLng? = null//选中城市后设置
    var zoom: Float = 12f//地图层级
    var location: BDLocation? = null//定位信息
    var searchStr: String = ""//输入框的搜索字符串
    var positionStr = ArrayList<Int>()//区域id字符串
    var metroStr = ArrayList<Int>()//地铁id字符串
    var distanceStr = ArrayList<Int>()//距离字符串
    var totalPriceStart: Int? = 0//总价最低
    var totalPriceEnd: Int? = 0//总价最高
    var averagePriceStart: Int? = 0//均价最低
    var averagePriceEnd: Int? = 0//均价最高
    var areaStar = ArrayList<AreaScope>()//面积范围
    var modelStr = ArrayList<Int>()//户型
    var typeStr = ArrayList<Int>()//物业类型
    var moreStr = ArrayList<Int>()//更多
    var isSelectPrice: Boolean = false//是否按总价筛选
    /**
     * Radius sent by buildingSearchBuildingListResult; it is set back to 15 after every such call,
     * so any other value applies to one request only.
     */
    var distance = 15
    var mFilterList: ArrayList<HomeSlideResult> = ArrayList()//已选过滤条件列表
    var searhcFilter: HomeSlideResult = HomeSlideResult("", "", -2, false)//定位后的条件返回
    var buildingCardList: ArrayList<SearchBuildingChildResult> = ArrayList()//楼盘卡片列表
    var buildingCardListBig: ArrayList<SearchBuildingChildResult> = ArrayList()//楼盘卡片列表，点击大地图的结果
    /**
     * Hook fired by noticeNext, which runs from clearData and when a new card list search returns.
     */
    var next: (() -> Unit)? = null
    //city表
    var cityMap: HashMap<String, List<BuildingCityChildResult>>? = HashMap()
    /**
     * Flat list of every city from all groups in cityMap; getCityCode scans it.
     */
    var cityList: ArrayList<BuildingCityChildResult> = ArrayList()
    //存储地图看房数据
    var searchMapResult: SearchMapResult? = null
    //存储列表查看数据
    var searchBuildingResult: SearchBuildingResult? = null
    /**
     * Set by getSchedule: true only when the server reports a positive count.
     */
    var isShowSchedule = false
    /**
     * Holds live map overlays; every entry is cast to Marker when removed, so only markers may be
     * added here or to buildingMarkers.
     */
    var roomMarkers: ArrayList<Overlay>? = ArrayList()//打星的overlay列表
    var buildingMarkers: ArrayList<Overlay>? = ArrayList()//楼盘的overlay列表
    var roomMarkersOptions: ArrayList<OverlayOptions>? = ArrayList()//打星的overlay列表
    var buildingMarkerOptions: ArrayList<OverlayOptions>? = ArrayList()//楼盘的overlay列表
    /**
     * -1 means nothing is selected; clearData and the list search reset both positions to -1.
     */
    var chooseRoomPosition: Int = -1//选中的星星的position
    var chooseBuildingPosition: Int = -1//选中的楼盘的position
    /**
     * Guards the marker lists. JVM monitors are reentrant, so clearBuildingMarkers can call
     * clearAllMarkers while already holding it.
     */
    var lock: Any = Any()
    /**
     * Becomes true once onlineCity has parsed the city table; getBuildInfo needs it before it can
     * resolve a code by name.
     */
    var isCityList = false

    /**刷新数据*/
    fun clearData() {
        // Drops markers, both card lists, stored results and selections, then notifies next so
        // observers redraw from the empty state.
        clearAllMarkers()
        buildingCardList.clear()
        buildingCardListBig.clear()
        searchMapResult = null
        searchBuildingResult = null
        chooseBuildingPosition = -1
        chooseRoomPosition = -1
        noticeNext()
    }

    /**
     * Resets only the filter lists and price bounds; searchStr, isSelectPrice and mFilterList are
     * left as they are.
     */
    fun clearFilters() {
        positionStr.clear()
        metroStr.clear()
        distanceStr.clear()
        areaStar.clear()
        modelStr.clear()
        typeStr.clear()
        moreStr.clear()
        totalPriceEnd = 0
        totalPriceStart = 0
        averagePriceEnd = 0
        averagePriceStart = 0
    }

    /**
     * Does nothing when no hook is set.
     */
    fun noticeNext() {
        this.next?.invoke()
    }

    /**
     * 改变过滤条件的时候*/
    fun changeFilters(filterList: ArrayList<HomeSlideResult>) {
        // Filters are rebuilt from scratch on every call, so the list passed in must hold the full
        // current selection. Each accepted entry is also appended to mFilterList.
        clearFilters()
        //已遍历的面积条件个数，只有第一个面积条件加入面积范围
        var areaCount = 0
        //遍历已选条件列表
        if (filterList.isNullOrEmpty()) return
        // Index-based loop because the area branch looks ahead at the next entry's type.
        val size = filterList.size
        for (index in 0 until size) {
            val tt = filterList[index]
            // dataType picks the target: 0 area ids, 1 metro ids, 2 distance, 3 price, 4
            // floor-area range, 5 room layout, 6 property type, 7 extra tags. Tab entries with
            // code -2 are skipped and never stored.
            when (filterList[index]!!.dataType) {
                0 -> {
                    if (tt.isSelect) {
                        val tabResult = tt.data as BuildingTabs
                        if (tabResult.code == -2) {
                        } else {
                            positionStr.add(tabResult.code)
                            mFilterList.add(tt)
                        }
                    }
                }
                1 -> {
                    if (tt.isSelect) {
                        val tabResult = tt.data as BuildingTabs
                        if (tabResult.code == -2) {
                        } else {
                            metroStr.add(tabResult.code)
                            mFilterList.add(tt)
                        }
                    }
                }
                2 -> {
                    if (tt.isSelect) {
                        val tabResult = tt.data as BuildingTabs
                        if (tabResult.code == -2) {
                        } else {
                            distanceStr.add(tabResult.code)
                            mFilterList.add(tt)
                        }
                    }
                }
                3 -> {
                    // Each price entry overwrites isSelectPrice, so the last type-3 entry decides
                    // whether total or average price is filtered. Progress values are truncated by
                    // toInt, so 99.9 becomes 99.
                    isSelectPrice = tt.isSelectPrice
                    if (tt.isSelectPrice) {
                        totalPriceStart = tt.progressAllLow.toInt()
                        totalPriceEnd = tt.progressAllHigh.toInt()
                        // The pairs 0..0 and 0 to the reset maximum still set the price fields but
                        // add nothing to mFilterList; the request builders skip the same pairs.
                        if (totalPriceStart == 0 && totalPriceEnd == 0) {
                        } else if (totalPriceStart == 0 && totalPriceEnd == 3030) {
                        } else {
                            mFilterList.add(tt)
                        }
                    } else {
                        averagePriceStart = tt.progressLow.toInt()
                        averagePriceEnd = tt.progressHigh.toInt()
                        if (averagePriceStart == 0 && averagePriceEnd == 0) {
                        } else if (averagePriceStart == 0 && averagePriceEnd == 151000) {
                        } else {
                            mFilterList.add(tt)
                        }
                    }
                }
                4 -> {
                    if (tt.isSelect) {
                        val mArea = tt.data as BuildingArea
                        // Area entries whose start is -1 are ignored.
                        if (mArea.start != null && mArea.start == -1) {
                        } else {
                            // count becomes 0 for an entry with start 0 that is followed by
                            // another area entry, and 1 for an entry that is last in the list or
                            // is followed by a different type. Otherwise count keeps its current
                            // value.
                            if (index != filterList.size - 1) {
                                if (filterList[index + 1]!!.dataType == 4) {
                                    if (mArea.start != null && mArea.start == 0) {
                                        mArea.count = 0
                                    }
                                } else {
                                    mArea.count = 1
                                }
                            } else {
                                mArea.count = 1
                            }
                            //遍历面积 这个逻辑要重写
                            if (areaCount == 0) {
                                // Only the first area entry seen becomes a range. For selected
                                // areas 0-50 then 50-90, areaStar gets AreaScope(50, 0) only,
                                // while both entries go to mFilterList. The constructor takes end
                                // first, matching areaEnd and areaStart as compared in delFilters.
                                areaStar.add(AreaScope(mArea.end, mArea.start))
                            }
                            mFilterList.add(tt)
                        }
                    }
                    // Counts every area entry, selected or not, so an unselected first area entry
                    // stops any later one from becoming a range.
                    areaCount++
                }
                5 -> {
                    if (tt.isSelect) {
                        val mArea = tt.data as BuildingTabs
                        if (mArea.code == -2) {
                        } else {
                            modelStr.add(mArea.code)
                            mFilterList.add(tt)
                        }
                    }
                }
                6 -> {
                    if (tt.isSelect) {
                        val mArea = tt.data as BuildingTabs
                        if (mArea.code == -2) {
                        } else {
                            typeStr.add(mArea.code)
                            mFilterList.add(tt)
                        }
                    }
                }
                7 -> {
                    if (tt.isSelect) {
                        val mArea = tt.data as BuildingTabs
                        if (mArea.code == -2) {
                        } else {
                            moreStr.add(mArea.code)
                            mFilterList.add(tt)
                        }
                    }
                }
            }
        }

    }

    /**
     * 删除过滤条件的时候*/
    fun delFilters(filter: HomeSlideResult) {
        // Undoes one entry from the stored filter lists. Apart from area, this does not check
        // isSelect.
        when (filter.dataType) {
            0 -> {
                val tabResult = filter.data as BuildingTabs
                if (tabResult.code == -2) {
                } else {
                    positionStr.remove(tabResult.code)
                }
            }
            1 -> {
                val tabResult = filter.data as BuildingTabs
                if (tabResult.code == -2) {
                } else {
                    metroStr.remove(tabResult.code)
                }
            }
            2 -> {
                val tabResult = filter.data as BuildingTabs
                if (tabResult.code == -2) {
                } else {
                    distanceStr.remove(tabResult.code)
                }
            }
            3 -> {
                isSelectPrice = filter.isSelectPrice
                if (filter.isSelectPrice) {
                    // Resets both the view model bounds and the progress values on the filter
                    // object itself, so the UI object returns to its 0..max state.
                    totalPriceStart = 0
                    totalPriceEnd = 0
                    filter.progressAllHigh = 3030.toDouble()
                    filter.progressAllLow = 0.toDouble()
                } else {
                    averagePriceStart = 0
                    averagePriceEnd = 0
                    filter.progressHigh = 151000.toDouble()
                    filter.progressLow = 0.toDouble()
                }
            }
            4 -> {
                if (filter.isSelect) {
                    val mArea = filter.data as BuildingArea
                    if (mArea.start != null && mArea.start == -1) {
                    } else {
                        // Removes the first range whose end and start match the entry.
                        for (index in areaStar) {
                            if (index.areaEnd == mArea.end && index.areaStart == mArea.start) {
                                //遍历面积 这个逻辑要重写
                                areaStar.remove(index)
                                // Breaking straight after the removal matters: carrying on with
                                // the for-each over the changed ArrayList would throw
                                // ConcurrentModificationException.
                                break
                            }
                        }
                    }
                }
            }
            5 -> {
                val mArea = filter.data as BuildingTabs
                if (mArea.code == -2) {
                } else {
                    modelStr.remove(mArea.code)
                }
            }
            6 -> {
                val mArea = filter.data as BuildingTabs
                if (mArea.code == -2) {
                } else {
                    typeStr.remove(mArea.code)
                }
            }
            7 -> {
                val mArea = filter.data as BuildingTabs
                if (mArea.code == -2) {
                } else {
                    moreStr.remove(mArea.code)
                }
            }
        }
    }

    /**
     * 城市同步
     */
    fun onlineCity(next: () -> Unit, httpNext: () -> Unit) {
        // The request body is the encrypted form of an empty base request.
        val s = AESUtil.getRequestString(BaseRequset())
        val call = apiStores.onlineCity(s)
        httpRequestString(call, {
            if (it != null) {
                val jsonObj = JSONObject(it)
                // The response is a JSON object whose keys each map to an array of cities. Every
                // array is parsed with Gson and stored under its key, and also appended to
                // cityList.
                val keyList = AppUtils.toList(jsonObj.keys())
                val size = keyList.size
                for (index in 0 until size) {
                    val listType: Type = object : TypeToken<List<BuildingCityChildResult>>() {}.type
                    val gson = Gson()
                    val cityResults: List<BuildingCityChildResult>? =
                        gson.fromJson(
                            jsonObj.getJSONArray(keyList[index].toString()).toString(),
                            listType
                        )
                    // An array that Gson parses to null is skipped; the other groups are still
                    // loaded.
                    if (cityResults == null) continue
                    cityMap!!.put(key = (keyList[index].toString()), value = cityResults)
                    cityList.addAll(cityResults)
                }
                // Set even when the object had no keys, so getBuildInfo may then resolve the name
                // against an empty list and get -1.
                isCityList = true
            }
            LogUtils.logWarn("123", "cityMap = $cityMap")
            // Reached whenever the first callback runs, with or without a body, so the map search
            // can start as soon as both the city table and the location are ready.
            getBuildInfo(next, httpNext)
        }, {}, {})
    }

    /**
     * Synchronized on the view model, so a location callback and the city-table callback cannot
     * both run the city lookup at once. It does nothing until latLng is set, and nothing while the
     * code is unknown and the city list is not loaded; callers must call it again later.
     */
    @Synchronized
    fun getBuildInfo(next: () -> Unit, httpNext: () -> Unit) {
        if (latLng != null) {
            // A known code skips the lookup. next runs before the map request is sent.
            if (cityCode != -1) {
                next()
                getMapInfo(httpNext)
            } else if (isCityList) {
                cityCode = getCityCode(cityName)
                next()
                getMapInfo(httpNext)
            }
        }
    }

    /**
     * An exact title match wins and ends the scan. With no exact match, the last city whose title
     * contains 上海 is used. With neither, the result is -1.
     */
    fun getCityCode(name: String): Int {
        var defCode: Int? = -1
        for (index in cityList) {
            if (name == index.title) {
                defCode = index.code!!
                break
            }
            if (defCode != null && index.title!!.contains("上海")) {
                defCode = index.code
            }
        }
        return defCode!!
    }

    /**
     * Sets fixed default coordinates and city code, and saves them through AppConfig. It needs a
     * live activity, because the weak reference is force-unwrapped.
     */
    fun initCity() {
        cityCode = 310100000
        latLng = LatLng(31.235929, 121.480540)
        buildingLatLng = LatLng(31.235929, 121.480540)
        AppConfig.saveCity(activity?.get()!!, "上海市", cityCode.toString(), latLng!!.latitude.toString(), latLng!!.longitude.toString())
    }

    /**
     * http请求
     * */
    fun getMapInfo(httpNext: () -> Unit) {
        //根据条件为model赋值，用死值代替变量
        val searchReq = SearchMapRequest()
        // Fields are filled only for filters that are set. The map search sends no centre or
        // distance, unlike both list searches.
        if (searchStr.length > 0) {
            searchReq.buildingName = searchStr
        }
        if (positionStr.isNotEmpty())
            searchReq.areas = positionStr
        if (metroStr.isNotEmpty())
            searchReq.metroIds = metroStr
        // isSelectPrice decides which price pair is sent; the other pair is ignored even if set.
        if (isSelectPrice) {
            if (totalPriceStart == 0 && totalPriceEnd == 0) {
            } else if (totalPriceStart == 0 && totalPriceEnd == 3030) {
            } else {
                searchReq.totalPriceStart = totalPriceStart.toString()
                // For example, a total range of 200..3030 sends start 200 and end 999999999, while
                // 0..3030 sends no total bounds.
                searchReq.totalPriceEnd = if (totalPriceEnd == 3030) maxPrice else totalPriceEnd.toString()
            }
        } else {
            if (averagePriceStart == 0 && averagePriceEnd == 0) {
            } else if (averagePriceStart == 0 && averagePriceEnd == 151000) {
            } else {
                searchReq.averagePriceStart = averagePriceStart.toString()
                searchReq.averagePriceEnd = if (averagePriceEnd == 151000) maxPrice else averagePriceEnd.toString()
            }
        }
        // The city code is always sent, even while it is still -1.
        searchReq.city = cityCode
        if (areaStar.isNotEmpty())
            searchReq.areaScopes = areaStar
        if (modelStr.isNotEmpty())
            searchReq.bedrooms = modelStr
        if (typeStr.isNotEmpty())
            searchReq.propertyTypes = typeStr
        if (moreStr.isNotEmpty())
            searchReq.buildingTags = moreStr
        val call = apiStores.buildingSearchMapResult(AESUtil.getRequestString(searchReq))
        httpRequest(call,
            {
                searchMapResult = it
                httpNext()
            },
            {},
            {},
            SearchMapResult::class.java
        )
    }

    /**
     * Total of the per-entry counts in the last map result; 0 when there is no result. Each count
     * must be a numeric string or toInt throws.
     */
    fun getBuildingSize(): Int {
        var size = 0
        if (null == searchMapResult) return size
        val arr: List<SearchMapChildResult> = searchMapResult?.result!!
        val size1 = arr.size
        for (index in 0 until size1) {
            val ttt: SearchMapChildResult = arr[index]
            val countStr: String = ttt.count
            size = size + countStr.toInt()
        }
        return size
    }

    /**
     * 删除已选的地图打星*/
    fun clearRoomMarker(position: Int) {
        // Removes the marker at position but keeps its slot in the list, so later positions stay
        // valid.
        synchronized(lock) {
            if (position < roomMarkers!!.size)
                roomMarkers!![position].let {
                    it as Marker
                    clearMarker(it)
                }
        }
    }

    /**
     * 删除指定位置的楼盘marker*/
    fun clearBuildingMarker(position: Int) {
        // Like clearRoomMarker, but without taking lock.
        if (position < buildingMarkers!!.size) {
            clearMarker(buildingMarkers!![position] as Marker)
        }
    }

    /**
     * 清除所有marker及楼盘卡片数据*/
    fun clearBuildingMarkers() {
        // Clears everything clearAllMarkers does, plus the list-side results. buildingCardListBig
        // and searchMapResult are kept.
        synchronized(lock) {
            clearAllMarkers()
            buildingCardList.clear()
            searchBuildingResult = null
            chooseBuildingPosition = -1
            System.gc()
        }
    }

    /**
     * 清除打星的marker*/
    fun clearAllMarkers() {
        // Each non-empty list has its markers removed from the map and is then replaced with a
        // fresh ArrayList. The OverlayOptions lists are not touched.
        synchronized(lock) {
            if (roomMarkers != null && roomMarkers!!.isNotEmpty()) {
                repeat(roomMarkers!!.size) {
                    val marker = roomMarkers!![it] as Marker
                    clearMarker(marker)
                }
                roomMarkers?.clear()
                roomMarkers = null
                roomMarkers = ArrayList()
            }
            //清除楼盘overlay
            if (buildingMarkers != null && buildingMarkers!!.isNotEmpty()) {
                repeat(buildingMarkers!!.size) {
                    val marker = buildingMarkers!![it] as Marker
                    clearMarker(marker)
                }
                buildingMarkers?.clear()
                buildingMarkers = null
                buildingMarkers = ArrayList()
            }
            // Only asks the runtime for a collection; Java does not promise one will happen.
            System.gc()
        }
    }

    /**
     * Recycles the icon bitmap and drops the extra info before removing the marker from the map,
     * so this marker object must not be shown again after this.
     */
    fun clearMarker(marker: Marker) {
        marker.icon?.recycle()
        marker.extraInfo?.clear()
        marker.extraInfo = null
        marker.remove()
    }

    /**
     * 收藏楼盘*/
    fun collectBuilding(child: SearchBuildingChildResult, next: () -> Unit) {
        // isCollecting blocks a second request for the same building until the first one answers.
        if (child.isCollecting) return
        child.isCollecting = true
        var s = AESUtil.getRequestString(RecommendRequest(child.id))
        val call = apiStores.collectBuilding(s)
        httpRequestString(call, {
            // Flips the local flag rather than reading state from the response, so each successful
            // call toggles between collected and not collected.
            child.haveCollection = !child.haveCollection
            child.isCollecting = false
            next()
        }, {
            // On error only the in-flight flag is cleared; haveCollection and next are left
            // untouched.
            child.isCollecting = false
        }, {})
    }

    /**
     * Restores the full-screen list to the current card list, dropping any narrowed view.
     */
    fun resetBigList() {
        buildingCardListBig.clear()
        buildingCardListBig.addAll(buildingCardList)
    }

    /**
     * 查看日程*/
    fun getSchedule(next: () -> Unit) {
        val s = AESUtil.getRequestString(BaseRequset())
        val call = apiStores.getLookAtSchedule(s)
        // A null body, an empty count or a count of 0 or less all hide the schedule. next runs in
        // every case handled by this callback.
        httpRequest(call, {
            if (it != null) {
                if (it.count.isNullOrEmpty()) {
                    isShowSchedule = false
                } else {
                    if (it.count!!.toInt() > 0) {
                        isShowSchedule = true
                    } else {
                        isShowSchedule = false
                    }
                }
            } else {
                isShowSchedule = false
            }
            next()
        }, {}, {}, LookAtScheduleResult::class.java)
    }

    /**列表刷新，重新获取几个卡片信息数据
     * @param httpNext 网络请求成功后的方法
     * */
    fun reloadBuildingCards(httpNext: () -> Unit) {
        //根据条件为model赋值，用死值代替变量
        val searchReq = SearchBuildingRequest()
        if (searchStr.length > 0) {
            searchReq.buildingName = searchStr
        }
        if (this.positionStr.isNotEmpty())
            searchReq.areas = this.positionStr
        if (this.metroStr.isNotEmpty())
            searchReq.metroIds = this.metroStr
        // The distance filter sends the building centre if one was chosen, otherwise the located
        // point, which then must be set. Only the last chosen distance value is used.
        if (distanceStr.isNotEmpty()) {
            if (buildingLatLng != null) {
                searchReq.lat = buildingLatLng!!.latitude
                searchReq.lng = buildingLatLng!!.longitude
            } else {
                searchReq.lat = latLng!!.latitude
                searchReq.lng = latLng!!.longitude
            }
            searchReq.distance = distanceStr[distanceStr.size - 1]
        }
        if (isSelectPrice) {
            if (totalPriceStart == 0 && totalPriceEnd == 0) {

            } else if (totalPriceStart == 0 && totalPriceEnd == 3030) {

            } else {
                searchReq.totalPriceStart = totalPriceStart.toString()
                searchReq.totalPriceEnd = if (totalPriceEnd == 3030) maxPrice else totalPriceEnd.toString()
            }
        } else {
            if (averagePriceStart == 0 && averagePriceEnd == 0) {

            } else if (averagePriceStart == 0 && averagePriceEnd == 151000) {

            } else {
                searchReq.averagePriceStart = averagePriceStart.toString()
                searchReq.averagePriceEnd = if (averagePriceEnd == 151000) maxPrice else averagePriceEnd.toString()
            }
        }
        searchReq.city = cityCode
        if (this.areaStar.isNotEmpty())
            searchReq.areaScopes = this.areaStar
        if (this.modelStr.isNotEmpty())
            searchReq.bedrooms = this.modelStr
        if (this.typeStr.isNotEmpty())
            searchReq.propertyTypes = this.typeStr
        if (this.moreStr.isNotEmpty())
            searchReq.buildingTags = this.moreStr
        val call = apiStores.buildingSearchBuildingListResult(AESUtil.getRequestString(searchReq))
        httpRequest(call, {
            //把卡片结果和大地图结果分别转成数据化方便使用，如果为空不做任何事
            if (null != it) {
                // This refresh keeps the current cards and only copies haveCollection onto them by
                // id. For cards 5 and 7 with 7 marked collected in the response, card 7 is updated
                // and card 5 stays as it was.
                val buildingResultList: List<SearchBuildingChildResult> = it.list
                val hashMap: HashMap<Any, Any> = HashMap()
                repeat(buildingResultList.size) {
                    hashMap[buildingResultList[it].id] = buildingResultList[it]
                }
                //遍历每一侧列表，设置是否收藏的返回值
                repeat(buildingCardList.size) {
                    // Cards whose id is missing from the new result keep their old flag.
                    if (null != hashMap[buildingCardList[it].id]) {
                        buildingCardList[it].haveCollection = (hashMap[buildingCardList[it].id] as SearchBuildingChildResult).haveCollection
                    }
                }
            }
            httpNext()
        }, {}, {}, SearchBuildingResult::class.java)
    }

    /**
     * http请求
     * 获取列表里的数据
     * */
    fun buildingSearchBuildingListResult(httpNext: () -> Unit) {
        //根据条件为model赋值，用死值代替变量
        val searchReq = SearchBuildingRequest()
        if (searchStr.length > 0) {
            searchReq.buildingName = searchStr
        }
        if (positionStr.isNotEmpty())
            searchReq.areas = positionStr
        if (metroStr.isNotEmpty())
            searchReq.metroIds = metroStr
        // Unlike reloadBuildingCards, this always sends a centre and a radius, so buildingLatLng
        // or latLng must be set before calling.
        if (buildingLatLng != null) {
            searchReq.lat = buildingLatLng!!.latitude
            searchReq.lng = buildingLatLng!!.longitude
        } else {
            searchReq.lat = latLng!!.latitude
            searchReq.lng = latLng!!.longitude
        }
        // Uses the single distance field, not distanceStr.
        searchReq.distance = distance
        if (isSelectPrice) {
            if (totalPriceStart == 0 && totalPriceEnd == 0) {

            } else if (totalPriceStart == 0 && totalPriceEnd == 3030) {

            } else {
                searchReq.totalPriceStart = totalPriceStart.toString()
                searchReq.totalPriceEnd = if (totalPriceEnd == 3030) maxPrice else totalPriceEnd.toString()
            }
        } else {
            if (averagePriceStart == 0 && averagePriceEnd == 0) {

            } else if (averagePriceStart == 0 && averagePriceEnd == 151000) {

            } else {
                searchReq.averagePriceStart = averagePriceStart.toString()
                searchReq.averagePriceEnd = if (averagePriceEnd == 151000) maxPrice else averagePriceEnd.toString()
            }
        }
        searchReq.city = cityCode
        if (areaStar.isNotEmpty())
            searchReq.areaScopes = areaStar
        if (modelStr.isNotEmpty())
            searchReq.bedrooms = modelStr
        if (typeStr.isNotEmpty())
            searchReq.propertyTypes = typeStr
        if (moreStr.isNotEmpty())
            searchReq.buildingTags = moreStr
        val call = apiStores.buildingSearchBuildingListResult(AESUtil.getRequestString(searchReq))
        httpRequest(call,
            {
                // Observers are notified after both lists are emptied but before the new cards are
                // added, so they see the empty state first; httpNext then signals the full lists.
                chooseBuildingPosition = -1
                buildingCardList.clear()
                buildingCardListBig.clear()
                noticeNext()
                //把卡片结果
                searchBuildingResult = it
                //对卡片数据进行赋值
                if (searchBuildingResult != null && searchBuildingResult!!.list != null) {
                    val size = searchBuildingResult!!.list!!.size
                    repeat(size) {
                        val tab = searchBuildingResult!!.list!![it]
                        // realPosition records each card's index in the server list, so it stays
                        // correct even if the big list is narrowed later.
                        tab.realPosition = it
                        buildingCardList.add(tab)
                    }
                }
                buildingCardListBig.addAll(buildingCardList)
                httpNext()
            },
            {
            },
            {
            },
            SearchBuildingResult::class.java
        )
        // Runs as soon as the request has been built and sent; the value already written into
        // searchReq is unaffected.
        distance = 15
    }
}
