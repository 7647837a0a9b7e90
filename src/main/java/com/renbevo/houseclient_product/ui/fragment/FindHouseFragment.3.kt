package com.renbevo.houseclient_product.ui.fragment

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.adapter.home.HomeMapCardAdapter
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.model.CardXYBean
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.model.viewmode.home.FindHouseViewMode
import com.renbevo.houseclient_product.ui.activity.building.BuildingSearchActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.view.Pile.StackLayoutManager
import kotlinx.android.synthetic.main.fragment_find_house.*
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.HashMap
import java.util.Observer

/**
 * 找房主界面
 */
class FindHouseFragment : BaseFragment<FindHouseViewMode>(), View.OnClickListener , Observer, DialogItemListener {

    var baiduMap: BaiduMap? = null

    var viewMap = HashMap<Int, View>()

    var cardList = ArrayList<CardXYBean>()

    /**
     * 添加地址覆盖物
     * @param placeName 文字
     * @param point 根据经纬度
     */
    private fun addAddressOverlay(placeName: String, point: LatLng){
        val bundleAddress = Bundle()
        bundleAddress.putString("placeName", placeName)
        
        val view = getView(bundleAddress)
        
        // If getView returns null, the fallback uses the resource bitmap. Either way extraInfo
        // carries only placeName, so the marker click handler reads type -1 and position 0.
        val option = if (view != null) {
            // Use custom view
            val bitmapDescriptor = BitmapDescriptorFactory.fromView(view)
            MarkerOptions()
                .position(point)
                .icon(bitmapDescriptor)
                .extraInfo(bundleAddress)
        } else {
            // Fallback: use bitmap from resources
            val bitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.ic_calendar_map
            )
            MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .extraInfo(bundleAddress)
        }
        
        baiduMap!!.addOverlay(option)    }

    /**
     * 设置点击监听
     */
    private fun setClickListener() {
        // 地图找房
        tvFindHouseMap?.setOnClickListener(this)
        // 地址
        tvFindHouseAddress?.setOnClickListener( this)
        // 返回
        tvFindHouseTitle?.tvBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Repeated taps are rejected by AppUtils.isClickAllowed before any state changes.
                if (!AppUtils.isClickAllowed()) return
                if (!isAnimating()) {
                    if (!isHidingTab()) {
                        if (isFindHouseOnly()) {

                            if (isLogin()) {
                                StatEvents.recordEvent("10003", "找房咨询")
                            }

                            // No housekeeper request is sent while the city code is still -1.
                            if(viewModel!!.cityCode!=-1) {
                                requestHousekeeper(
                                    1,
                                    viewModel!!.cityCode.toString(), null, null
                                ) { }
                            }
                        } else {
                            logCurrentStay()
                            logFindHouseStayNoBundle()
                            // The selected state of tvFindHouseMap decides which back event is
                            // recorded.
                            if (tvFindHouseMap.isSelected) {
                                StatEvents.recordEvent("10016", "地图返回")
                            } else {
                                StatEvents.recordEvent("10029", "楼盘返回")
                            }
                            showMapView(false)
                        }
                    }
                }
            }

        })
        // 切换城市
        tvFindHouseTitle?.tvRight?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!AppUtils.isClickAllowed()) return
                if (activity is MainActivity){
                    // -1 means no city is chosen yet, so the code for "上海" is stored before it is
                    // used.
                    if(viewModel!!.cityCode==-1){
                        viewModel!!.cityCode = viewModel!!.getCityCode("上海")
                    }
                    (activity as MainActivity).selectCity(viewModel!!.cityCode!!)
                }
            }

        })
        // 搜索
        tvFindHouseTitle?.tvRightOther?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!AppUtils.isClickAllowed()) return
                val intent = Intent(activity!!, BuildingSearchActivity::class.java)
                if(viewModel!!.cityCode==-1){
                    viewModel!!.cityCode = viewModel!!.getCityCode("上海")
                }
                intent.putExtra("cityCode", viewModel!!.cityCode)
                startActivityForResult(intent, 0x111)
            }

        })

        // 看房团直播
        ivLiveLookHouse.setOnClickListener { }
        //楼盘点击更换
        tvFindHouseBuilding?.setOnClickListener(this)
        // 标签
        llFindHouseTab?.setOnClickListener(this)
        // 背景view
        vFindHouseBack?.setOnClickListener(this)
        // 约定看房
        ivSchedule.setOnClickListener(this)
        // 设置地图监听
        mvFindHouseMap?.map?.setOnMarkerClickListener {
            // Markers without a "type" extra read as -1, and those whose type matches neither
            // branch are still consumed by returning true.
            val type = it.extraInfo.getInt("type", -1)
            var postion = it.extraInfo.getInt("position")
            if (type == searchType) {
                StatEvents.recordEvent("10001", "区域气泡")
                // -1 means no region is selected. Otherwise the previous region is deselected
                // before the new one is marked.
                if (viewModel!!.chooseRoomPosition!=-1){
                    val chooseRoomResult = viewModel!!.searchMapResult!!.result[viewModel!!.chooseRoomPosition]
                    chooseRoomResult.isSelected = false
                }
                selectRoomMarker(postion)
                viewModel!!.chooseRoomPosition = postion
                setFindHouseOnly(false)
                viewModel!!.buildingLatLng = it.position
                setMapShowing(true)
                setMapFirst(true)
                setReady(true)
                // Animating to exactly zoomThreshold - 0.5 lands on the boundary used in
                // onMapStatusChangeFinish. The map-showing and ready flags set above route that
                // finish into resetMap.
                viewModel!!.distance = 500
                animateToLatLng(it.position,zoomThreshold - 0.5f)
            }else if (type == maxCount){
                StatEvents.recordEvent("10022", "楼盘气泡")
                focusCard(postion)
                LogUtils.d("123","postion = "+postion)
                loopRecycler.visibility = View.VISIBLE
                // Posted so jumpToPosition runs after the RecyclerView has been laid out following
                // the visibility change.
                loopRecycler.post(object : Runnable{
                    override fun run() {
                        (loopRecycler.layoutManager as StackLayoutManager).jumpToPosition(postion, null)
                        setSelectedIndex(postion)
                    }

                })
            }
            true
        }
        // 设置地图状态监听
        baiduMap?.setOnMapStatusChangeListener(object :BaiduMap.OnMapStatusChangeListener{
            // Search stays disabled while the map moves and is re-enabled only in
            // onMapStatusChangeFinish.
            override fun onMapStatusChange(p0: MapStatus?) {
                setSearchEnabled(false)
            }

            override fun onMapStatusChangeFinish(p0: MapStatus?) {
                setSearchEnabled(true)
                LogUtils.d("123","onMapStatusChangeFinish")
                // The isLoaded flag swallows exactly one finish event and then clears itself.
                if(isLoaded()){
                    setLoaded(false)
                    return
                }
                if (p0 == null) {
                    return
                }
                // The first finish after a bubble tap or initial load only records target and
                // zoom, then returns without the distance and zoom checks below.
                if (isMapShowing()) { // 是否首次加载地图
                    viewModel!!.buildingLatLng = p0.target
                    viewModel!!.zoom = p0.zoom
                    setMapShowing(false)
                    if(isReady()){
                        setReady(false)
                        if (isFindHouseOnly()) {
                            loadMapInfo()
                        } else {
                            resetMap(shouldResetMap())
                        }
                    }
                    return
                } else if (!isFindHouseOnly() &&
                    viewModel!!.chooseBuildingPosition != -1
                ) {
                    val chooseBuildingPosition = viewModel!!.chooseBuildingPosition
                    // Cleared before redrawing so the deselected marker is restored only once per
                    // selection.
                    viewModel!!.chooseBuildingPosition = -1
                    // The stored position may point past a list that has since shrunk, so the
                    // redraw is skipped in that case.
                    if (chooseBuildingPosition < viewModel!!.searchBuildingResult!!.list.size) {
                        val chooseBuildingResult = viewModel!!.searchBuildingResult!!.list[chooseBuildingPosition] as SearchBuildingChildResult
                        chooseBuildingResult.setSelected(false)
                        val markerOption =
                            updateBuildingOverlay(chooseBuildingPosition, chooseBuildingResult).get()
                        val marker: Overlay = baiduMap!!.addOverlay(markerOption)
                        // Insert the redrawn marker at the same index, then drop the old one (now
                        // shifted to index + 1) from both the list and the map, so
                        // buildingMarketes stays index-aligned with searchBuildingResult.list.
                        viewModel!!.buildingMarketes!!.add(chooseBuildingPosition, marker)
                        (viewModel!!.buildingMarketes!!.removeAt(chooseBuildingPosition + 1)).remove()
                    }
                }
                if (loopRecycler!=null) {
                    if (loopRecycler.adapter != null&&loopRecycler.adapter is HomeMapCardAdapter) {
                        (loopRecycler.adapter as HomeMapCardAdapter).reset()
                    }
                    Log.w("112233","11111")
                    loopRecycler.visibility = View.GONE
                }
                // 显示距离
                var distance =
                    DistanceUtil.getDistance(p0.target, p0.bound.northeast).toInt()
                LogUtils.d("123","distance = "+distance)
                LogUtils.d("123","viewModel!!.zoom  = "+viewModel!!.zoom)
                LogUtils.d("123","p0.zoom  = "+p0.zoom+" ")
                // && binds tighter than ||, so a null buildingLatLng always triggers, while the
                // far-move test applies only outside find-house-only mode.
                if (viewModel!!.buildingLatLng == null || DistanceUtil.getDistance(viewModel!!.buildingLatLng, p0.target) > distance * 0.75 && !isFindHouseOnly()) {
                    viewModel!!.buildingLatLng = p0.target
                    LogUtils.d("123","1111")
                    hideMapTab()
                } else if (p0.zoom >=zoomThreshold - 0.5f&&isFindHouseOnly()){
                    logCurrentStay()
                    logSecondStayIfAdded()
                    viewModel!!.buildingLatLng = p0.target
                    hideMapTab()
                    LogUtils.d("123","2222")
                }else if(p0.zoom <zoomThreshold - 0.5f&&!isFindHouseOnly()){
                    logCurrentStay()
                    logFindHouseStayNoBundle()
                    viewModel!!.buildingLatLng = p0.target
                    hideMapTab()
                    LogUtils.d("123","3333")
                }

            }
            override fun onMapStatusChangeStart(p0: MapStatus?) {

            }

            override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {
                setSearchEnabled(false)
            }

        })
        // 点击
        baiduMap?.setOnMapClickListener(object : BaiduMap.OnMapClickListener{
            override fun onMapClick(p0: LatLng?) {
                toggleTab()
            }

            override fun onMapPoiClick(p0: MapPoi?) {

            }

        })

    }


    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Selection, results and marker lists are reset so a recreated view does not reuse
        // overlays tied to the destroyed map.
        builderType = BUILDING_SEARCH_TYPE
        isBuildingList = false
        isRoomList = false
        viewModel!!.buildingLatLng = null
        viewModel!!.roomLatLng = null
        viewModel!!.chooseBuildingPosition = -1
        viewModel!!.chooseRoomPosition = -1
        viewModel!!.searchBuildingResult = null
        viewModel!!.searchRoomResult = null
        viewModel!!.searchMapResult = null
        viewModel!!.buildingMarketes = null
        viewModel!!.roomMarketes = null
        view?.findViewById<MapView>(R.id.mvFindHouseMap)?.let { fixMapView(it, true) }
        super.onDestroyView()
    }

    override fun showLoadingView(show: Boolean?) {
        // A null argument is treated as show.
        dialog?.show(show ?: true)
    }

    override fun clickPos(pos: Int) {
        when(pos){
            7710->{
                if (!AppUtils.isClickAllowed()) return
                if(viewModel!!.cityCode!=null&&viewModel!!.cityCode!=-1) {
                    requestHousekeeper(
                        HousekeeperType.FIND_HOUSE,
                        viewModel!!.cityCode.toString(), null, null
                    ) { }
                }
            }
        }
    }

}
