/*
 * Holds the state of a map-based building search: the map position, the city list, the selected
 * filters, the search replies and the map overlays drawn for them. changeFilters and delFilters
 * turn HomeSlideResult selections into code lists and price bounds. getMapInfo,
 * buildingSearchBuildingListResult and reloadBuildingCards each build a request from those same
 * fields and store the reply here. onlineCity loads the cities and then calls getBuildInfo, which
 * resolves cityCode by name before the map query is sent. Each callback runs only after the fields
 * it depends on have been updated, and the clear methods recycle and remove the markers held in
 * roomMarkers and buildingMarkers.
 */
package com.renbevo.houseclient_product.model.viewmode.home

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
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
import org.json.JSONObject

class FindHouseOtherViewMode: BaseViewModel(){
    /**
     * When set, list searches are centred on this point instead of latLng.
     */
    var buildingLatLng: LatLng? = null
    /**
     * getBuildInfo does nothing while this is null, and list searches dereference it with !!
     * whenever buildingLatLng is null, so it must be set before any of those calls.
     */
    var latLng: LatLng? = null
    var location: BDLocation?=null
    var zoom = 12f
    /**
     * Chooses which price pair is sent: true sends the total-price bounds, false the average-price
     * bounds. changeFilters and delFilters copy it from the price filter.
     */
    var isSelectPrice = false
    var searchMapResult: SearchMapResult? = null
    var searchBuildingResult: SearchBuildingResult? = null
    /**
     * Mirrors searchBuildingResult.list in reply order, with each entry's realPosition set to its
     * index. reloadBuildingCards updates entries in place.
     */
    var buildingCardList = ArrayList<SearchBuildingChildResult>()
    /**
     * Keys are the top-level keys of the onlineCity JSON reply, and each value is the city array
     * parsed under that key.
     */
    var cityMap : HashMap<String,List<BuildingCityChildResult>>? = HashMap()
    /**
     * All cities from every key, flattened. getCityCode scans it in order, and onlineCity appends
     * to it without clearing it.
     */
    var cityList = ArrayList<BuildingCityChildResult>()
    /**
     * -1 means not yet resolved. getBuildInfo replaces it with getCityCode(cityName) once the city
     * list has loaded.
     */
    var cityCode: Int? = -1
    var cityName = "上海"
    var searchStr = ""
    var positionStr = ArrayList<Int>()//楼盘搜索--位置
    var metroStr = ArrayList<Int>()//楼盘搜索--地铁
    /**
     * Only the last element is sent as the search distance.
     */
    var distanceStr = ArrayList<Int>()//距离搜索--距离
    /**
     * A value of 0 means unset. The price sentinels are explained where the requests are built.
     */
    var totalPriceStart: Int? = 0
    var totalPriceEnd: Int? = 0
    var averagePriceStart: Int? = 0
    var averagePriceEnd: Int? = 0
    var areaStar = ArrayList<AreaScope>()//楼盘搜索--面积
    var modelStr = ArrayList<Int>()//楼盘搜索--户型
    var typeStr = ArrayList<Int>()//楼盘搜索--类型
    var moreStr = ArrayList<Int>()//楼盘搜索--标签
    /**
     * changeFilters appends every filter it applies. clearFilters does not empty this list.
     */
    var mFilterList = ArrayList<HomeSlideResult>()
    var searhcFilter = HomeSlideResult("","",-2,false)
    var isCityList = false
    /**
     * Every entry must be a Marker, because the clear methods cast each overlay to Marker.
     */
    var roomMarkers : ArrayList<Overlay>? = ArrayList()
    var buildingMarkers : ArrayList<Overlay>? = ArrayList()
    /**
     * -1 means nothing is chosen. clearData resets both positions.
     */
    var chooseRoomPosition = -1
    var chooseBuildingPosition = -1
    var isShowSchedule = false
    /**
     * Sent as the upper price bound when a price slider is at its top sentinel value.
     */
    val maxPrice = "999999999"

    /**
     * Returns without calling anything while latLng is null, or while cityCode is -1 and the city
     * list has not arrived. For example, with cityCode -1 and isCityList false it returns; after
     * onlineCity sets isCityList, cityCode becomes getCityCode(cityName). next runs at once, and
     * httpNext runs only after the map reply arrives.
     */
    @Synchronized
    fun getBuildInfo(next:()->Unit,httpNext:()->Unit){
        if (latLng == null || (cityCode != null && cityCode == -1&&!isCityList))
            return
        if (cityCode != null && cityCode == -1 && isCityList)
            cityCode = getCityCode(cityName)
        next()
        getMapInfo(httpNext)
    }

    /**
     * The error and completion callbacks are empty, so on failure neither next nor httpNext runs.
     * A null reply still reaches getBuildInfo, which then returns early if cityCode is -1.
     */
    fun onlineCity(next:()->Unit,httpNext:()->Unit){
        httpRequestString(apiStores.onlineCity(AESUtil.getRequestString(BaseRequset())),
                { response ->
                    if (response != null) {//加载城市列表
                        val jsonObject = JSONObject(response)
                        val keys = jsonObject.keys()
                        val keyArray = AppUtils.toList(keys)
                        for (key in 0 until keyArray.size){
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds a List<BuildingCityChildResult> and not a list of maps.
                            var type = object: TypeToken<List<BuildingCityChildResult>>(){}.type
                            val resultList: List<BuildingCityChildResult>? = Gson().fromJson(
                                    jsonObject.getJSONArray(keyArray[key]).toString(), type)
                            if (resultList != null) {
                                cityMap!!.put(keyArray[key], resultList)
                                cityList.addAll(resultList)
                            }
                        }
                        // Set whenever the reply is non-null, even if the JSON object has no keys.
                        isCityList = true
                    }
                    LogUtils.logWarn("123","cityMap = $cityMap")
                    getBuildInfo(next,httpNext)
                },
                {},
                {}
        )
    }

    /**
     * Returns the code of the first city whose title equals name exactly. Otherwise it returns the
     * code of a city whose title contains 上海, or -1 if none does. Every title scanned before an
     * exact match must be non-null, because of the title!! check.
     */
    fun getCityCode(name: String):Int{
        var defaultCode: Int? = -1
        (0 until cityList.size).forEach {
           if (name == cityList[it].title)
               return cityList[it].code!!
            if (defaultCode != null && cityList[it].title!!.contains("上海"))
                defaultCode = cityList[it].code
        }
        return defaultCode!!
    }

    /**
     * isShowSchedule becomes true only when count parses to a number above 0; a null reply or a
     * null or empty count gives false. toInt throws on a non-numeric count. The error callbacks
     * are empty, so next runs only on success.
     */
    fun getSchedule(next:()->Unit){
        httpRequest(apiStores.getLookAtSchedule(AESUtil.getRequestString(BaseRequset())),
                {
                    response ->
                    if (response == null || response.count == null || response.count!!.isEmpty()) {
                        isShowSchedule = false
                    }else if (response.count!!.toInt() > 0) {
                        isShowSchedule = true
                    }else {
                        isShowSchedule = false
                    }
                    next()

                },{},{},LookAtScheduleResult::class.java)
    }

    /**
     * Only non-empty filters are copied into the request, and only one of the two price pairs is
     * sent. The city is always sent, even when it is -1 or null.
     */
    fun getMapInfo(httpNext:()->Unit){
        val request = SearchMapRequest()
       //楼盘中文名称
        if (searchStr.isNotEmpty())
            request.buildingName = searchStr
        //楼盘区域
        if (!positionStr.isEmpty())
            request.areas = positionStr
        //地铁线路
        if (!metroStr.isEmpty())
            request.metroIds = metroStr
        //均价或总价的价格走向
        if (isSelectPrice){
            // Price bounds are sent only when they differ from the untouched range: start 0 with
            // end 0 or 3030 means no price filter. An end of 3030 is sent as maxPrice. For
            // example, 200..3030 gives "200".."999999999", and 0..500 gives "0".."500". The same
            // sentinels appear in buildingSearchBuildingListResult, reloadBuildingCards and
            // changeFilters, so change all of them together.
            if (totalPriceStart != 0 || (totalPriceEnd != 0 && totalPriceEnd != 3030)) {
                request.totalPriceStart = totalPriceStart.toString()
                request.totalPriceEnd = if (totalPriceEnd == null || totalPriceEnd != 3030) totalPriceEnd.toString() else maxPrice
            }
        }else {
            // 151000 is the top sentinel for the average price. For example, 0..151000 sends no
            // bounds, and 20000..151000 sends "20000".."999999999".
            if (averagePriceStart != 0 || (averagePriceEnd != 0 && averagePriceEnd != 151000)) {
                request.averagePriceStart = averagePriceStart.toString()
                request.averagePriceEnd = if (averagePriceEnd == null || averagePriceEnd != 151000) averagePriceEnd.toString() else maxPrice
            }
        }
        request.city = cityCode
        if (!areaStar.isEmpty())
            request.areaScopes = areaStar
        if (!modelStr.isEmpty())
            request.bedrooms = modelStr
        if (!typeStr.isEmpty())
            request.propertyTypes = typeStr
        if (!moreStr.isEmpty())
            request.buildingTags = moreStr

        httpRequest(
                apiStores.buildingSearchMapResult(AESUtil.getRequestString(request)),
                {
                    response ->
                    searchMapResult = response
                    httpNext()
                }
                ,{},{},SearchMapResult::class.java)
    }

    /**
     * Sums the count strings of every map result entry, so counts "3" and "5" give 8. Returns 0
     * when there is no result yet. Each count must be a non-null numeric string.
     */
    fun getBuildingSize():Int{
        var amount = 0
        searchMapResult?.let {
            amount = 0
            (0 until it.result.size).forEach {
                amount += searchMapResult!!.result[it].count!!.toInt()
            }
        }
        return amount
    }

    /**
     * 获取房源
     */
    fun buildingSearchBuildingListResult(httpNext: () -> Unit){
        // Uses the same filters as getMapInfo, plus a centre point and a distance.
        val request = SearchBuildingRequest()
        //楼盘中文名称
        if (searchStr.isNotEmpty())
            request.buildingName = searchStr
        //楼盘区域
        if (!positionStr.isEmpty())
            request.areas = positionStr
        //地铁线路
        if (!metroStr.isEmpty())
            request.metroIds = metroStr
        //经纬度与距离
        if (!distanceStr.isEmpty()){
            if (buildingLatLng != null) {
                request.lat = buildingLatLng!!.latitude
                request.lng = buildingLatLng!!.longitude
            } else {
                request.lat = latLng!!.latitude
                request.lng = latLng!!.longitude
            }
            request.distance = distanceStr[distanceStr.size - 1]
        }else {
            if (buildingLatLng != null) {
                request.lat = buildingLatLng!!.latitude
                request.lng = buildingLatLng!!.longitude
            } else {
                request.lat = latLng!!.latitude
                request.lng = latLng!!.longitude
            }
            // Without a distance filter the list is searched within a fixed radius of 15.
            // reloadBuildingCards sends no distance in that case.
            request.distance = 15
        }
        //均价或总价的价格走向
        if (isSelectPrice){
            if (totalPriceStart != 0 || (totalPriceEnd != 0 && totalPriceEnd != 3030)) {
                request.totalPriceStart = totalPriceStart.toString()
                request.totalPriceEnd = if (totalPriceEnd == null || totalPriceEnd != 3030) totalPriceEnd.toString() else maxPrice
            }
        }else {
            if (averagePriceStart != 0 || (averagePriceEnd != 0 && averagePriceEnd != 151000)) {
                request.averagePriceStart = averagePriceStart.toString()
                request.averagePriceEnd = if (averagePriceEnd == null || averagePriceEnd != 151000) averagePriceEnd.toString() else maxPrice
            }
        }
        request.city = cityCode
        if (!areaStar.isEmpty())
            request.areaScopes = areaStar
        if (!modelStr.isEmpty())
            request.bedrooms = modelStr
        if (!typeStr.isEmpty())
            request.propertyTypes = typeStr
        if (!moreStr.isEmpty())
            request.buildingTags = moreStr

        httpRequest(
                apiStores.buildingSearchBuildingListResult(AESUtil.getRequestString(request)),
                {
                    response ->
                    buildingCardList.clear()
                    searchBuildingResult = response
                    searchBuildingResult?.list?.let{
                        (0 until it.size).forEach {
                            searchBuildingResult!!.list[it].realPosition = it
                            buildingCardList.add(searchBuildingResult!!.list[it])
                        }
                    }
                    httpNext()
        },{},{},SearchBuildingResult::class.java)
    }

    /**
     * isCollecting blocks repeat taps while a request is pending. On success haveCollection is
     * flipped locally, not read from the reply, and next runs. On error only the flag is cleared,
     * so next does not run.
     */
    fun collectBuilding(child: SearchBuildingChildResult,next:()->Unit){
        if (child.isCollecting)
            return
        child.isCollecting = true

        httpRequestString(
                apiStores.collectBuilding(AESUtil.getRequestString(RecommendRequest(child.id))),
                {
                    child.haveCollection = !child.haveCollection
                    child.isCollecting = false
                    next()
                },
                { child.isCollecting = false },{}
        )
    }

    /**
     * Builds the same request without the default distance, then copies only haveCollection onto
     * existing cards matched by id. For example, card id 7 with false becomes true if the reply
     * holds id 7 with true. Cards missing from the reply keep their state, and the list's order
     * and size never change.
     */
    fun reloadBuildingCards(httpNext:()->Unit){
        val request = SearchBuildingRequest()
        //楼盘中文名称
        if (searchStr.isNotEmpty())
            request.buildingName = searchStr
        //楼盘区域
        if (!positionStr.isEmpty())
            request.areas = positionStr
        //地铁线路
        if (!metroStr.isEmpty())
            request.metroIds = metroStr
        //经纬度与距离
        if (!distanceStr.isEmpty()){
            if (buildingLatLng != null) {
                request.lat = buildingLatLng!!.latitude
                request.lng = buildingLatLng!!.longitude
            } else {
                request.lat = latLng!!.latitude
                request.lng = latLng!!.longitude
            }
            request.distance = distanceStr[distanceStr.size - 1]
        }
        //均价或总价的价格走向
        if (isSelectPrice){
            if (totalPriceStart != 0 || (totalPriceEnd != 0 && totalPriceEnd != 3030)) {
                request.totalPriceStart = totalPriceStart.toString()
                request.totalPriceEnd = if (totalPriceEnd == null || totalPriceEnd != 3030) totalPriceEnd.toString() else maxPrice
            }
        }else {
            if (averagePriceStart != 0 || (averagePriceEnd != 0 && averagePriceEnd != 151000)) {
                request.averagePriceStart = averagePriceStart.toString()
                request.averagePriceEnd = if (averagePriceEnd == null || averagePriceEnd != 151000) averagePriceEnd.toString() else maxPrice
            }
        }
        request.city = cityCode
        if (!areaStar.isEmpty())
            request.areaScopes = areaStar
        if (!modelStr.isEmpty())
            request.bedrooms = modelStr
        if (!typeStr.isEmpty())
            request.propertyTypes = typeStr
        if (!moreStr.isEmpty())
            request.buildingTags = moreStr

        httpRequest(
                apiStores.buildingSearchBuildingListResult(AESUtil.getRequestString(request)),
                {
                    response ->
                    response?.list?.let { list ->
                        var map = HashMap<Any, SearchBuildingChildResult>()
                        (0 until list.size).forEach {
                            map.put(list[it].id, list[it])
                        }
                        (0 until buildingCardList.size).forEach {
                            if (map.get(buildingCardList[it].id) != null)
                            buildingCardList[it].haveCollection = map.get(buildingCardList[it].id)!!.haveCollection
                        }
                    }

                    httpNext()
                },{},{},SearchBuildingResult::class.java)
    }

    /**
     * Removes both room and building markers through clearAllMarkers. Unlike clearData, it keeps
     * searchMapResult and chooseRoomPosition.
     */
    fun clearBuildingMarkers(){
        clearAllMarkers()
        buildingCardList.clear()
        searchBuildingResult = null
        chooseBuildingPosition = -1
        // System.gc only requests a collection, and the JVM may ignore it.
        System.gc()//唤醒垃圾回收程序
    }

    fun clearData(){
        clearAllMarkers()
        buildingCardList.clear()
        searchMapResult = null
        searchBuildingResult = null
        chooseBuildingPosition = -1
        chooseRoomPosition = -1
    }

    /**
     * Each non-empty list is emptied and then replaced with a new ArrayList. Null or empty lists
     * are left as they are. An overlay that is not a Marker throws ClassCastException at the cast.
     */
    fun clearAllMarkers(){
        if (roomMarkers != null && !roomMarkers!!.isEmpty()){
            (0 until roomMarkers!!.size).forEach {
                clearMarker(roomMarkers!![it] as Marker)
            }
            roomMarkers?.clear()
            roomMarkers = null
            roomMarkers = ArrayList()
        }
        if (buildingMarkers != null && !buildingMarkers!!.isEmpty()){
            (0 until buildingMarkers!!.size).forEach {
                clearMarker(buildingMarkers!![it] as Marker)
            }
            buildingMarkers?.clear()
            buildingMarkers = null
            buildingMarkers = ArrayList()
        }
        System.gc()//唤醒垃圾回收程序
    }

    /**
     * Takes the marker off the map but leaves its entry in roomMarkers, so the indexes stay
     * aligned with the cards. A negative position throws.
     */
    fun clearRoomMarker(position:Int){
        if (position < roomMarkers!!.size)
            clearMarker(roomMarkers!![position] as Marker)
    }
    fun clearBuildingMarker(position:Int){
    if (position < buildingMarkers!!.size)
        clearMarker(buildingMarkers!![position] as Marker)
}
    /**
     * Recycles the icon and clears the extra-info bundle before removing the marker from the map,
     * so the marker must not be shown again afterwards.
     */
    fun clearMarker(marker:Marker){
        var icon = marker.icon
        icon?.recycle()
        var bundle = marker.extraInfo
        bundle?.clear()
        marker.extraInfo = null
        marker.remove()
    }

    /**
     * Resets every code list and sets the prices to 0, which the request builders treat as unset.
     * isSelectPrice, searchStr and mFilterList are left as they are.
     */
    fun clearFilters(){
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
     * Rebuilds all filter fields from the full list. Entries with code -2 are skipped, and
     * return@forEach moves on to the next filter only. Price filters (type 3) apply whether or not
     * isSelect is set, and the last one decides isSelectPrice. For example, total 0..3030 stores
     * the bounds but adds nothing to mFilterList.
     */
    fun changeFilters(filterList:ArrayList<HomeSlideResult>){
        clearFilters()
        if (filterList.isEmpty())
            return
        (0 until filterList.size).forEach {
            var filter = filterList[it]
            when (filter.dataType) {
                0 -> if (filter.isSelect){//区域
                    val position = filter.data as BuildingTabs
                    if (position.code != -2) {
                        positionStr.add(position.code)
                        mFilterList.add(filter)
                    }
                }
                1 -> if (filter.isSelect){//地铁
                    val position = filter.data as BuildingTabs
                    if (position.code != -2) {
                        metroStr.add(position.code)
                        mFilterList.add(filter)
                    }
                }
                2 -> if (filter.isSelect){//距离
                    val position = filter.data as BuildingTabs
                    if (position.code != -2) {
                        distanceStr.add(position.code)
                        mFilterList.add(filter)
                    }
                }
                3 -> {//总价or均价
                    isSelectPrice = filter.isSelectPrice
                    if (filter.isSelectPrice){//总价
                        totalPriceStart = filter.progressAllLow.toInt()
                        totalPriceEnd = filter.progressAllHigh.toInt()
                        if (totalPriceStart == 0 && (totalPriceEnd == 0 || totalPriceEnd == 3030))
                            return@forEach
                        mFilterList.add(filter)
                    }else {//均价
                        averagePriceStart = filter.progressLow.toInt()
                        averagePriceEnd = filter.progressHigh.toInt();
                        if (averagePriceStart == 0 && (averagePriceEnd == 0 || averagePriceEnd == 151000))
                            return@forEach
                        mFilterList.add(filter)
                    }
                 }
                4 -> if (filter.isSelect){//面积
                    val area = filter.data as BuildingArea
                    if (area.start != null && area.start == -1)
                        return@forEach
                    // The end is passed first. delFilters later matches areaEnd against end and
                    // areaStart against start.
                    areaStar.add(AreaScope(area.end,area.start))
                    mFilterList.add(filter)
                }
                5 -> if (filter.isSelect){//户型
                    val model = filter.data as BuildingTabs
                    if (model.code != -2) {
                        modelStr.add(model.code)
                        mFilterList.add(filter)
                    }
                }
                6 -> if (filter.isSelect){//品类
                    val type = filter.data as BuildingTabs
                    if (type.code != -2) {
                        typeStr.add(type.code)
                        mFilterList.add(filter)
                    }
                }
                7 -> if (filter.isSelect){//标签
                    val more = filter.data as BuildingTabs
                    if (more.code != -2) {
                        moreStr.add(more.code)
                        mFilterList.add(filter)
                    }
                }
            }
        }
    }

    /**
     * Undoes one filter's effect. ArrayList<Int>.remove(code) removes the first element equal to
     * the code, not the element at that index.
     */
    fun delFilters(filter: HomeSlideResult){
        when (filter.dataType) {
            0 -> {//区域
                var data = filter.data as BuildingTabs
                if (data.code != -2) {
                    val position = data
                    positionStr.remove(position.code)
                }
            }
            1 -> {//地铁
                var data = filter.data as BuildingTabs
                if (data.code != -2) {
                    val position = data
                    metroStr.remove(position.code)
                }
            }
            2 -> {//距离
                var data = filter.data as BuildingTabs
                if (data.code != -2) {
                    val position = data
                    distanceStr.remove(position.code)
                }
            }
            // Zeroing both the fields and the filter's slider values makes the next request send
            // no price bound.
            3 -> {//总价or均价
                isSelectPrice = filter.isSelectPrice
                if (filter.isSelectPrice){
                    totalPriceStart = 0
                    totalPriceEnd = 0
                    filter.progressAllHigh = 0.0
                    filter.progressAllLow = 0.0
                }else {
                    averagePriceStart = 0
                    averagePriceEnd = 0
                    filter.progressHigh = 0.0
                    filter.progressLow = 0.0
                }
            }
            // Unlike the other types, area is removed only when isSelect is set. Returning right
            // after remove avoids iterating a list that has just changed.
            4 -> {//面积
                if (filter.isSelect){
                    val area = filter.data as BuildingArea
                    if (area.start != null && area.start == -1)
                        return
                    areaStar.forEach {
                        if (it.areaEnd == area.end && it.areaStart == area.start){
                            areaStar.remove(it)
                            return
                        }
                    }
                }
            }
            5 -> {//户型
                var data = filter.data as BuildingTabs
                if (data.code != -2) {
                    val model = data
                    modelStr.remove(model.code)
                }
            }
            6 -> {//品类
                var data = filter.data as BuildingTabs
                if (data.code != -2) {
                    val type = data
                    typeStr.remove(type.code)
                }
            }
            7 -> {//标签
                var data = filter.data as BuildingTabs
                if (data.code != -2) {
                    val more = data
                    moreStr.remove(more.code)
                }
            }
        }
    }


}
