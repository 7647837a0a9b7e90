/*
 * Runs a house-search screen on a Baidu map that switches between area bubbles, building markers
 * and two card views as the user zooms, pans, filters, searches or changes city. Map status
 * callbacks decide when to reload data: crossing zoom 13.5 (baseZoom2 - 0.5) swaps area bubbles
 * for building markers and back, and a long enough pan in building mode reloads building markers.
 * Result lists live in FindHouseViewMode, and the fragment builds overlays from them, keeping
 * viewModel.buildingMarkers and roomMarkers in the same index order as those lists. A small
 * looping stack (loopRecycler) and a swipeable big-card list (recyclerViewBuildingsCard) replace
 * each other through bitmap snapshots that setFab moves along a path. Stay-time statistics follow
 * the current mode through cardIndex, always ending one timer before starting the next.
 */
package com.renbevo.houseclient_product.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.home.FindHouseFilterAdapter
import com.renbevo.houseclient_product.adapter.home.HomeMapCardAdapter
import com.renbevo.houseclient_product.adapter.home.HomebuildingsCardAdapter
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.LocationHelper
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.StatusBarUtil
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.dp2pxAuto
import com.renbevo.houseclient_product.commom.widget.DialogView
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.model.CardXYBean
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.model.result.Building.SearchMapChildResult
import com.renbevo.houseclient_product.model.result.home.CityResult
import com.renbevo.houseclient_product.model.result.home.HomeSlideResult
import com.renbevo.houseclient_product.model.viewmode.home.FindHouseViewMode
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.building.BuildingSearchActivity
import com.renbevo.houseclient_product.ui.activity.building.CitySelectionActivity
import com.renbevo.houseclient_product.ui.activity.home.LookAtScheduleActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.anim.AnimatorPath
import com.renbevo.houseclient_product.ui.anim.PathEvaluator
import com.renbevo.houseclient_product.ui.anim.PathPoint
import com.renbevo.houseclient_product.ui.view.Pile.StackLayoutManager
import com.renbevo.houseclient_product.ui.view.SwipeCard.CardItemTouchHelperCallback
import com.renbevo.houseclient_product.ui.view.SwipeCard.CardLayoutManager
import com.renbevo.houseclient_product.ui.view.SwipeCard.SwipeCardFragment
import com.renbevo.houseclient_product.ui.view.TitleView
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.fragment_find_house.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.Observable
import java.util.Observer

/**
 * 找房主界面
 */
class FindHouseFragment : BaseFragment<FindHouseViewMode>(), View.OnClickListener, Observer,
    DialogItemListener {
    private val fragmentTag = "FindHouseFragment"
    /**
     * True while the top tab bar is shown. toggleTab flips it each time it starts a slide, and
     * hideTabLayout forces it to false so that the next toggle slides the bar back in.
     */
    private var isAttachedToMain = true
    //条件列表
    var filterAdapter: FindHouseFilterAdapter? = null
    /**
     * Created by collectBuilding on the first successful collect and reused after that;
     * onItemClick dismisses it.
     */
    var dialogView: DialogView? = null
    // Marker "type" extras: area bubbles carry currentType (0), building bubbles defaultMode (1),
    // address markers none (-1), so the click handler tells the three apart.
    private val defaultMode:Int = 1

    /**
     * showResultTip inserts this label into its tip text; it is set to the filter or search label
     * before the refresh that shows the tip.
     */
    private var currentTab = ""
    /**
     * True while a card snapshot animation runs. Mode switches, tab toggles and the back button
     * return early while it is set, and each animation's end listener clears it.
     */
    private var animating:Boolean = false
    /**
     * Set when a tab slide starts in toggleTab and cleared in that slide's end listener, so a
     * second tap during the slide is ignored.
     */
    private var hidingTab = false

    private var isMoving = false
    //当前的页码
    private var cardIndex = 0
    /**
     * Loaded once in initData; buildBuildingOverlay puts it beside the name of each building whose
     * lbcStatus is "1".
     */
    private var markerDrawable: Drawable? = null
    private var showPath: AnimatorPath? = null
    private var hidePath: AnimatorPath? = null
    private var selectedMarkerView: View? = null
    private var isCardShowing = false
    private var isFirstLoad = false
    /**
     * Set together with showMap before a move the code starts itself. The next status-finish
     * clears it and reloads through loadMapInfo or resetMap; without it, that finish only records
     * target and zoom.
     */
    private var isMapReady = false
    private var isSearching = false
    private var areaZoom = 12f
    private var buildingZoom = 15f
    private var isFirstLocation = true
    /**
     * Duration in ms of both snapshot animations, the grow in startLoopAnimation and the shrink in
     * showBuildingCards.
     */
    var animDuration = 500L
    private var areaMarkerViews: HashMap<Int, View> = HashMap()
    private var buildingMarkerViews: HashMap<Int, View> = HashMap()
    private var canRefresh = true
    private var startCardPositions: ArrayList<CardXYBean> = ArrayList()
    private var endCardPositions: ArrayList<CardXYBean> = ArrayList()
    /**
     * requireView throws IllegalStateException once the view is destroyed, so delayed callbacks
     * that use rootView need the view to still exist.
     */
    private val rootView: View get() = requireView()
    /**
     * Aliases used by the map listeners. buildingMarkersShown is true while area bubbles are the
     * active layer (reloadRoomMarkers, showMapView) and false once building markers are in use
     * (refreshBuildingMarkers, refreshData).
     */
    private fun isFindHouseOnly() = buildingMarkersShown
    private fun setFindHouseOnly(findHouseOnly: Boolean) { buildingMarkersShown = findHouseOnly }
    private fun isMapShowing() = showMap
    private fun setMapShowing(showing: Boolean) { showMap = showing }
    private fun isReady() = isMapReady
    private fun setReady(ready: Boolean) { isMapReady = ready }
    /**
     * Public names that forward to resetLoopPosition, refreshData and clearBuildingData.
     * updateMapByZoom(true) counts as a user change, so it hides the tab layout and shows the
     * result tip.
     */
    fun resetCardStack() = resetLoopPosition()
    fun updateMapByZoom(show: Boolean) = refreshData(show)
    fun clearBuildingCards() = clearBuildingData()

    /**
     * Runs in onViewCreated after initMap. It loads the marker drawable, builds both card lists
     * and wires the horizontal filter chip bar to viewModel.mFilterList.
     */
    private fun initData(){
        markerDrawable = ContextCompat.getDrawable(hostActivity!!, R.mipmap.map_marker_location)
        initCardList()
        //init adapter
        filterAdapter = FindHouseFilterAdapter(hostActivity!!, viewModel!!.mFilterList, object : FindHouseFilterAdapter.OnFileterDelListener {
            // Removing a chip unselects it in the host's slide list, removes it from mFilterList
            // and redraws the chips. A chip of type -2 is the search chip, and removing it clears
            // the search text; any other chip goes through delFilters.
            override fun delListener(position: Int, child: HomeSlideResult) {
                currentTab = "筛选"
                child.isSelect = false
                if(hostActivity is MainActivity){
                    (hostActivity as MainActivity).notifySlideListChanged()
                }
                viewModel!!.mFilterList.removeAt(position)
                filterAdapter!!.notifyDataSetChanged()
                if(child.type == -2){//搜索条件
                    viewModel!!.searhcFilter.title = ""
                    viewModel!!.searchStr = ""
                }else{
                    viewModel!!.delFilters(child)
                }
                // The chip bar stays visible only while at least one chip remains.
                if(filterAdapter!!.itemCount == 0){
                    rlFindHouseFilter.visibility = View.GONE
                }else{
                    rlFindHouseFilter.visibility = View.VISIBLE
                }
                // Loaded results are cleared first, and then updateMapByZoom(true) hides the tab
                // layout and reloads for the current zoom with the reduced filters.
                viewModel!!.clearData()
                updateMapByZoom(true)
            }
        })
        rvFindHouseFilter.layoutManager = LinearLayoutManager(hostActivity!!, LinearLayoutManager.HORIZONTAL, false)
        rvFindHouseFilter.adapter = filterAdapter
    }
    /**
     * Runs only when no city was saved. Both outcomes call onlineCity with the same two callbacks,
     * which center the map and then redraw area bubbles. A grant also restarts LocationHelper,
     * which this fragment observes while resumed.
     */
    private fun requestLocationPermission() {
        AndPermission.with(this).runtime().permission(Permission.Group.LOCATION).onGranted(object : Action<List<String>> {
            override fun onAction(data: List<String>) {
                LocationHelper.getInstance().restartLocation()
                viewModel!!.onlineCity({centerOnLatLng()},{reloadRoomMarkers()})
            }
        }).onDenied(object : Action<List<String>> {
            override fun onAction(data: List<String>) {
                //未授权定位时默认上海市
                tvFindHouseAddress.text = "上海市"
                viewModel!!.onlineCity({centerOnLatLng()},{reloadRoomMarkers()})
            }
        }).start()
    }



    /**
     * Passed to resetMap as isUserChange after a bubble tap. City changes and mode switches set it
     * true and the code here never sets it false, so once set, each later resetMap pans to the
     * first building card.
     */
    private var cityChanged = false
    private var buildingCards = ArrayList<CardXYBean>()
    /**
     * Small-stack card views keyed by position and shared with HomeMapCardAdapter.
     * startLoopAnimation snapshots the front position and the next two from it, and
     * clearBuildingData empties it.
     */
    private var cardViewCache = HashMap<Int, View>()
    private var viewCache2 = HashMap<Int, View>()
    /**
     * Follows setSearchEnabled: false while the map moves and true after each move finishes. The
     * map-tab click is ignored while it is false, including before the first move has finished.
     */
    private var cardsInitialized = false
    private var backgroundDrawable: Drawable? = null
    private var anchorView: View? = null

    /**
     * Builds two views over view-model lists: swipeable big cards over buildingCardListBig and the
     * looping small stack over buildingCardList. Both collect callbacks check the index against
     * the current list size before collecting, and they record the statistics event only for a
     * logged-in user who has not yet collected the building.
     */
    private fun initCardList() {
        recyclerViewBuildingsCard.itemAnimator = DefaultItemAnimator()
        recyclerViewBuildingsCard.adapter = HomebuildingsCardAdapter(hostActivity!!, viewModel!!.buildingCardListBig, cardViews, {
            AppUtils.logError(fragmentTag, "$it")
        }, {
            // The second callback restores the big list through resetBigList, drops the cached
            // end-card views and redraws the whole list.
            viewModel?.resetBigList()
            endCardViews.clear()
            recyclerViewBuildingsCard.adapter?.notifyDataSetChanged()
        }).apply {
            collectListener = (object : HomeMapCardAdapter.CollectListener {
                override fun collect(i: Int, buildingDet: SearchBuildingChildResult) {
                    if (i < viewModel!!.buildingCardListBig.size) {
                        if (isLogin && !buildingDet.haveCollection) {
                            StatEvents.recordEvent("10031", "楼盘大卡片收藏")
                        }
                        collectBuilding(viewModel!!.buildingCardListBig[i])
                    }
                }

            })
        }
        // The same ItemTouchHelper is handed to CardLayoutManager and attached to the big-card
        // RecyclerView once that layout manager is set. CardSwipeListener receives the swipe
        // events.
        val callback = CardItemTouchHelperCallback(recyclerViewBuildingsCard.adapter!!, viewModel!!.buildingCardListBig).apply { swipeListener = CardSwipeListener() }
        val helper = ItemTouchHelper(callback)
        val linearLayoutCardLayoutManager = CardLayoutManager(recyclerViewBuildingsCard, helper, View.OnClickListener {
            if (AppUtils.isClickAllowed()) {
                it!!.tag?.let {
                    if ((it as Int) < viewModel!!.buildingCardListBig.size) {
                        StatEvents.recordEvent("10030", "楼盘大卡片")
                        startActivityForResult(Intent(hostActivity!!, BuildingDetailsActivity::class.java).apply {
                            putExtra("buildingId", viewModel!!.buildingCardListBig[0].id)
                        }, 819)
                    }
                }
            }
        }, { list ->
            // every card except the first, last one first
            for (i in list.size - 1 downTo 1) {
                cardList.add(list[i])
            }
        })
        recyclerViewBuildingsCard.layoutManager = linearLayoutCardLayoutManager
        helper.attachToRecyclerView(recyclerViewBuildingsCard)
        // StackLayoutManager reports the front position, which can run past the list size while
        // looping. Taking it modulo buildingCardList.size maps it back: front position 9 with 4
        // cards selects card 1, whose marker is highlighted and centered at the current zoom.
        loopRecycler.layoutManager = StackLayoutManager(context!!, 10, {
            selectedIndex = it
            if (viewModel!!.buildingCardList.size > 0) {
                focusCard(viewModel!!.buildingCardList[selectedIndex % viewModel!!.buildingCardList.size].realPosition)
                // This marks the pan as one the code started. With isMapReady unset, the finish
                // handler only stores target and zoom and returns, so paging cards neither reloads
                // data nor hides the stack.
                setMapShowing(true)
                animateToLatLng(LatLng(viewModel!!.buildingCardList[selectedIndex % viewModel!!.buildingCardList.size].lat.toDouble(), viewModel!!.buildingCardList[selectedIndex % viewModel!!.buildingCardList.size].lng.toDouble()), baiduMap!!.mapStatus.zoom)
            }
        }, { list ->
            for (i in list.size - 1 downTo 1) {
                cardList.add(list[i])
            }
        })
        // The view model calls next to put the stack back at position 0 with no scroll offset.
        viewModel!!.next = {
            resetCardStack()
        }
        loopRecycler.adapter = HomeMapCardAdapter(context!!, this, viewModel!!.buildingCardList, cardViewCache).apply {
            collectListener = (object : HomeMapCardAdapter.CollectListener {
                override fun collect(i: Int, buildingDet: SearchBuildingChildResult) {
                    if (i < viewModel!!.buildingCardList.size) {
                        if (isLogin && !buildingDet.haveCollection) {
                            StatEvents.recordEvent("10024", "楼盘小卡片收藏")
                        }
                        collectBuilding(viewModel!!.buildingCardList[i])
                    }
                }

            })
        }
    }

    /**
     * Must run after mvFindHouseMap.onCreate because it takes baiduMap from the MapView, and every
     * later baiduMap!! depends on that. Both tab labels get the same 14 by 4 dp indicator at index
     * 3, the address label gets a location icon at index 0, and overlook and rotate gestures are
     * turned off.
     */
    private fun initMap() {
        tvFindHouseMap?.isSelected = true
        StringFormatUtils.setCompoundDrawableAt(tvFindHouseMap, ContextCompat.getDrawable(hostActivity!!, R.drawable.tab_indicator_line), 3, DimenUtils.dp2px(hostActivity!!, 14f), DimenUtils.dp2px(hostActivity!!, 4f))
        StringFormatUtils.setCompoundDrawableAt(tvFindHouseBuilding, ContextCompat.getDrawable(hostActivity!!, R.drawable.tab_indicator_line), 3, DimenUtils.dp2px(hostActivity!!, 14f), DimenUtils.dp2px(hostActivity!!, 4f))
        tvFindHouseBuilding?.isSelected = false
        StringFormatUtils.setCompoundDrawableAt(tvFindHouseAddress, ContextCompat.getDrawable(activity!!, R.mipmap.search_location), 0, AppUtils.dpToPx(activity!!, 11f), AppUtils.dpToPx(activity!!, 15f))
        baiduMap = mvFindHouseMap?.map
        mvFindHouseMap?.showZoomControls(false)
        baiduMap?.uiSettings?.isOverlookingGesturesEnabled = false
        baiduMap?.uiSettings?.isRotateGesturesEnabled = false
        // From API 19 the filter bar is pushed below the status bar. Assigning layoutParams back
        // to the view makes it apply the new margin, and the empty click listener makes the bar
        // clickable so it consumes its own taps.
        if (Build.VERSION.SDK_INT >= 19) {
            val paddingHeight = StatusBarUtil.getStatusBarHeight(hostActivity)
            (rvFindHouseFilter.layoutParams as RelativeLayout.LayoutParams?)?.let {
                it.topMargin = paddingHeight
            }
            rvFindHouseFilter.layoutParams = rvFindHouseFilter.layoutParams
            rvFindHouseFilter.setOnClickListener { }
        }
    }


    var viewMap = HashMap<Int, View>()

    /**
     * Both layout managers' list callbacks append to it, each adding the list it is given from the
     * last item down to index 1.
     */
    var cardList = ArrayList<CardXYBean>()

    /**
     * 添加地址覆盖物
     * @param placeName 文字
     * @param point 根据经纬度
     */
    private fun addAddressOverlay(placeName: String, point: LatLng){
        // The same bundle labels the view and becomes the marker's extraInfo. It has no "type"
        // key, so the marker click handler reads -1 and ignores taps on address markers.
        val bundleAddress = Bundle()
        bundleAddress.putString("placeName", placeName)
        
        val view = getView(bundleAddress)
        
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
    // The address marker's label view, built as the other single-label map markers are.
    private fun getView(bundle: Bundle): View? = layoutInflater.inflate(R.layout.item_surround_marker, null).apply {
        findViewById<TextView>(R.id.tvSurroundMarketTab).text = bundle.getString("placeName") }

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
                // Ignored while a card animation or a tab slide runs. In area mode it asks for a
                // housekeeper for the current city; in any other mode it ends the current stay
                // timer, starts the area timer, records map or card return, and goes back to area
                // mode through showMapView(false).
                if (!AppUtils.isClickAllowed()) return
                if (!animating) {
                    if (!hidingTab) {
                        if (isFindHouseOnly()) {

                            if (isLogin) {
                                StatEvents.recordEvent("10003", "找房咨询")
                            }

                            // A cityCode of -1 means no city has been set, and then no housekeeper
                            // request is made.
                            if(viewModel!!.cityCode!=-1) {
                                getHousekeeper(
                                    1,
                                    viewModel!!.cityCode.toString(), null, null
                                ) { }
                            }
                        } else {
                            logCurrentStay()
                            logFindHouseStayNoBundle()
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
                    // With no city yet, the code of "上海" is used, the same city the address label
                    // shows when location is denied, and it is stored before being passed to
                    // MainActivity.
                    if(viewModel!!.cityCode==-1){
                        viewModel!!.cityCode = viewModel!!.getCityCode("上海")
                    }
                    (activity as MainActivity).filterByCity(viewModel!!.cityCode!!)
                }
            }

        })
        // 搜索
        tvFindHouseTitle?.tvRightOther?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!AppUtils.isClickAllowed()) return
                // The result comes back in onActivityResult under 0x111, with the entered text in
                // the "search" extra.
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
        tvFindHouseAdd?.setOnClickListener(this)
        // 城市
        llFindHouseCity?.setOnClickListener(this)
        // 设置地图监听
        mvFindHouseMap?.map?.setOnMarkerClickListener {
            // Every marker carries its list position and type in extraInfo. A tap whose type
            // matches neither branch, such as an address marker reading -1, is taken with no
            // further effect.
            val type = it.extraInfo.getInt("type", -1)
            var postion = it.extraInfo.getInt("position")
            // Area bubble: the previous area choice is unselected, this bubble is redrawn
            // selected, and area mode ends. showMap and isMapReady are then set so that when the
            // zoom to 13.5 (zoomThreshold - 0.5) finishes, resetMap loads building markers around
            // the bubble.
            if (type == currentType) {
                StatEvents.recordEvent("10001", "区域气泡")
                if (viewModel!!.chooseRoomPosition!=-1){
                    val chooseRoomResult = viewModel!!.searchMapResult!!.result[viewModel!!.chooseRoomPosition]
                    chooseRoomResult.isSelected = false
                }
                selectRoomMarker(postion)
                viewModel!!.chooseRoomPosition = postion
                setFindHouseOnly(false)
                viewModel!!.buildingLatLng = it.position
                setMapShowing(true)
                isFirstLoad = true
                setReady(true)
                viewModel!!.distance = 500
                animateToLatLng(it.position,zoomThreshold - 0.5f)
            }else if (type == defaultMode){
                StatEvents.recordEvent("10022", "楼盘气泡")
                focusCard(postion)
                LogUtils.logWarn("123","postion = "+postion)
                loopRecycler.visibility = View.VISIBLE
                loopRecycler.post(object : Runnable{
                    override fun run() {
                        (loopRecycler.layoutManager as StackLayoutManager).jumpToPosition(postion, null)
                        selectedIndex = postion
                    }

                })
            }
            true
        }
        // 设置地图状态监听
        baiduMap?.setOnMapStatusChangeListener(object :BaiduMap.OnMapStatusChangeListener{
            // Any movement turns searching off, which blocks the map-tab switch until the move
            // finishes.
            override fun onMapStatusChange(p0: MapStatus?) {
                setSearchEnabled(false)
            }

            // Decides what a finished move means. A move the code started (showMap set) only
            // records target and zoom, and reloads only if isMapReady was set. After a user move,
            // any chosen building marker is redrawn unselected and the stack is reset and hidden.
            // Then a refresh through hideMapTab runs on a long pan in building mode or when the
            // zoom crosses 13.5, and the stay timers are swapped to match.
            override fun onMapStatusChangeFinish(status: MapStatus?) {
                setSearchEnabled(true)
                LogUtils.logWarn("123","onMapStatusChangeFinish")
                // The hasLoaded flag swallows exactly one finish event and then clears itself.
                if(hasLoaded){
                    hasLoaded = false
                    return
                }
                if (status == null) {
                    return
                }
                if (isMapShowing()) { // 是否首次加载地图
                    viewModel!!.buildingLatLng = status.target
                    viewModel!!.zoom = status.zoom
                    setMapShowing(false)
                    // Only a move set up by a bubble tap reloads here: area mode (true) reloads
                    // through loadMapInfo, any other mode through resetMap.
                    if(isReady()){
                        setReady(false)
                        if (isFindHouseOnly()) {
                            loadMapInfo()
                        } else {
                            resetMap(cityChanged)
                        }
                    }
                    return
                } else if (!isFindHouseOnly() &&
                    viewModel!!.chooseBuildingPosition != -1
                ) {
                    val chooseBuildingPosition = viewModel!!.chooseBuildingPosition
                    viewModel!!.chooseBuildingPosition = -1
                    // Skips a position left over from a longer list, such as one from a previous
                    // city.
                    if (chooseBuildingPosition < viewModel!!.searchBuildingResult!!.list.size) {
                        val chooseBuildingResult = viewModel!!.searchBuildingResult!!.list[chooseBuildingPosition]
                        chooseBuildingResult.isSelected = false
                        val markerOption =
                            updateBuildingOverlay(chooseBuildingPosition, chooseBuildingResult).get()
                        val marker: Overlay = baiduMap!!.addOverlay(markerOption)
                        // Insert the redrawn marker at the same index, then drop the old one (now
                        // shifted to index + 1) from both the list and the map, so
                        // buildingMarkers stays index-aligned with searchBuildingResult.list.
                        viewModel!!.buildingMarkers!!.add(chooseBuildingPosition, marker)
                        (viewModel!!.buildingMarkers!!.removeAt(chooseBuildingPosition + 1)).remove()
                    }
                }
                // loopRecycler is a synthetic view property, so it is checked for null in case the
                // view is gone.
                if (loopRecycler!=null) {
                    if (loopRecycler.adapter != null&&loopRecycler.adapter is HomeMapCardAdapter) {
                        (loopRecycler.adapter as HomeMapCardAdapter).reset()
                    }
                    Log.w("112233","11111")
                    loopRecycler.visibility = View.GONE
                }
                // 显示距离
                var distance =
                    DistanceUtil.getDistance(status.target, status.bound.northeast).toInt()
                LogUtils.logWarn("123","distance = "+distance)
                LogUtils.logWarn("123","viewModel!!.zoom  = "+viewModel!!.zoom)
                LogUtils.logWarn("123","p0.zoom  = "+status.zoom+" ")
                // && binds tighter than ||, so a null buildingLatLng always reloads, while the
                // 0.75 drift test applies only in building mode.
                if (viewModel!!.buildingLatLng == null || DistanceUtil.getDistance(viewModel!!.buildingLatLng, status.target) > distance * 0.75 && !isFindHouseOnly()) {
                    viewModel!!.buildingLatLng = status.target
                    LogUtils.logWarn("123","1111")
                    hideMapTab()
                } else if (status.zoom >=zoomThreshold - 0.5f&&isFindHouseOnly()){
                    logCurrentStay()
                    logSecondStayIfAdded()
                    viewModel!!.buildingLatLng = status.target
                    hideMapTab()
                    LogUtils.logWarn("123","2222")
                }else if(status.zoom <zoomThreshold - 0.5f&&!isFindHouseOnly()){
                    logCurrentStay()
                    logFindHouseStayNoBundle()
                    viewModel!!.buildingLatLng = status.target
                    hideMapTab()
                    LogUtils.logWarn("123","3333")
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
            // A tap on empty map slides the top tab bar in or out.
            override fun onMapClick(p0: LatLng?) {
                toggleTab()
            }

            override fun onMapPoiClick(p0: MapPoi?) {

            }

        })

    }


    /**
     * Resets the mode flags and clears the results, the chosen positions and both marker lists in
     * the view model, so nothing tied to this map's overlays is reused. The MapView is destroyed
     * before super, and the child view cache is cleared afterwards.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        currentType = 0
        isBuildingList = false
        buildingMarkersShown = false
        viewModel!!.buildingLatLng = null
        viewModel!!.latLng = null
        viewModel!!.chooseBuildingPosition = -1
        viewModel!!.chooseRoomPosition = -1
        viewModel!!.searchBuildingResult = null
        viewModel!!.searchMapResult = null
        viewModel!!.buildingMarkers = null
        viewModel!!.roomMarkers = null
        view?.findViewById<MapView>(R.id.mvFindHouseMap)?.let { it.onDestroy() }
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * A null argument counts as show.
     */
    fun showLoadingView(show: Boolean?) {
        if (show ?: true) dialog?.show() else dialog?.dismiss()
    }

    /**
     * Only code 7710 is handled. It asks for a housekeeper for the current city when cityCode is
     * set and not -1; any other code does nothing.
     */
    fun clickPos(pos: Int) {
        when(pos){
            7710->{
                if (!AppUtils.isClickAllowed()) return
                if(viewModel!!.cityCode!=null&&viewModel!!.cityCode!=-1) {
                    getHousekeeper(
                        HousekeeperType.FIND_HOUSE,
                        viewModel!!.cityCode.toString(), null, null
                    ) { }
                }
            }
        }
    }


    /**
     * Set by showMapView from its argument. While true, loadMapInfo hides the tab layout and,
     * after a fetch, shows a tip with the building count.
     */
    var isBuildingList = false
    private var animPath: AnimatorPath? = null
    /**
     * Stored in every area bubble's bundle and compared on marker taps; onDestroyView resets it to
     * 0.
     */
    var currentType = 0
    // 防抖tag
    var isLocated = false

    /**
     * Set just before a camera move the code starts itself, so that the next status-finish records
     * the move instead of treating it as a user pan.
     */
    var showMap = false
    var bigCardMode = false
    var isEnter = false
    var animatorPath: AnimatorPath? = null
    val pageName: String = ""
    private var isInit = false

    /**
     * Uses cached area results when present. Otherwise it sets viewModel.zoom to baseZoom (13.5),
     * fetches, and then draws. reloadRoomMarkers does nothing at zoom 13.5 or above, so the camera
     * must already be below that level for bubbles to appear.
     */
    fun loadMapInfo(){
        if (isBuildingList) {
            hideTabLayout()
        }
        if (viewModel!!.searchMapResult == null) {
            viewModel!!.zoom = baseZoom
            viewModel!!.getMapInfo() {
                if (isBuildingList) {
                    showResultTip(viewModel!!.getBuildingSize())
                }
                reloadRoomMarkers()
            }
        } else {
            reloadRoomMarkers()
        }
    }
    /**
     * Runs on every resume, and only for logged-in users. The schedule icon follows isShowSchedule
     * once getSchedule calls back.
     */
    fun updateSchedule() {
        if (isLogin) {
            viewModel!!.getSchedule() {
                if (viewModel!!.isShowSchedule) {
                    requireView().findViewById<ImageView>(R.id.ivSchedule).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.ivSchedule).visibility = View.GONE
                }
            }
        }
    }
    /**
     * Hides the tab bar at once, with no slide, and shows the chip bar when chips exist. It sets
     * isAttachedToMain false so the next toggleTab slides the bar back in. The host must be
     * MainActivity, because the cast throws otherwise.
     */
    fun hideTabLayout() {
        if (null != filterAdapter) {
            if (filterAdapter!!.itemCount > 0) {
                requireView().findViewById<RelativeLayout>(R.id.rlFindHouseFilter).visibility =
                    View.VISIBLE
            }
        }
        (hostActivity as MainActivity).hideHomeTabNow()
        view?.findViewById<RelativeLayout>(R.id.rlFindHouseTab)?.visibility = View.GONE
        isAttachedToMain = false
    }
    /**
     * Posted to the MapView's message queue. It needs viewModel.latLng to be set, and it zooms to
     * lastZoom - 0.5, which is 13.0 and so at area-bubble level.
     */
    fun centerOnLatLng() {
        requireView().findViewById<MapView>(R.id.mvFindHouseMap).post {
            val latLng: LatLng = viewModel!!.latLng!!
            animateToLatLng(latLng, lastZoom - 0.5f)
        }
    }
    fun refreshAdapters() {
        if (view?.findViewById<RecyclerView>(R.id.loopRecycler) != null) requireView().findViewById<RecyclerView>(
            R.id.loopRecycler
        ).adapter?.notifyDataSetChanged()
        if (view?.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard) != null) requireView().findViewById<RecyclerView>(
            R.id.recyclerViewBuildingsCard
        ).adapter?.notifyDataSetChanged()
    }
    /**
     * Ends the stay timer for the visible mode: area (10090), map with building markers (10091) or
     * card mode (10092). It returns early when detached or when the tab view is gone.
     */
    fun logStayTime() {
        if (hostActivity == null || isAdded == false) {
            return
        }
        if (buildingMarkersShown) {
            logFindHouseStay()
        } else {
            if (view?.findViewById<TextView>(R.id.tvFindHouseMap) == null) {
                return
            }
            val tvMap = requireView().findViewById<TextView>(R.id.tvFindHouseMap)
            if (tvMap.isSelected) {
                logSecondStay()
            } else {
                logCardStay()
            }
        }
    }

    /**
     * Each end method also records in cardIndex which timer it touched.
     */
    fun logFindHouseStay() {
        if (hostActivity == null) {
            return
        }
        cardIndex = 0
        StatEvents.endEvent(
            "10090",
            "\u5730\u56fe\u627e\u623f\u505c\u7559\u65f6\u957f"
        )
    }

    fun logSecondStay() {
        if (hostActivity == null) {
            return
        }
        cardIndex = 1
        StatEvents.endEvent(
            "10091",
            "\u5730\u56fe\u4e8c\u7ea7\u505c\u7559\u65f6\u957f"
        )
    }
    /**
     * Inflates one bubble per area result, showing its title and its count plus unit, with
     * isSelected applied as the view's selected state. The marker is tagged with its list index
     * and currentType so that a tap maps back to searchMapResult.result.
     */
    fun createMapOverlay(i: Int, child: SearchMapChildResult): WeakReference<OverlayOptions> {
        synchronized (this) {
            val inflate = layoutInflater.inflate(R.layout.marker_bubble_sign, null)
            (inflate!!.findViewById<View>(R.id.tvMapName) as TextView).text =
                child.title
            (inflate.findViewById<View>(R.id.tvMapInfo) as TextView).text =
                "${child.count}${resources.getString(R.string.map_bubble_count_unit)}"
            inflate.isSelected = child.isSelected
            val bundle = Bundle()
            bundle.putInt("position", i)
            bundle.putInt("type", currentType)
            return LocationHelper.getInstance().createMarker(
                inflate,
                LatLng(child.lat.toDouble(), child.lng.toDouble()),
                bundle
            )
        }
    }
    fun logCardStay() {
        if (hostActivity == null) {
            return
        }
        cardIndex = 2
        StatEvents.endEvent(
            "10092",
            "\u5730\u56fe\u5361\u7247\u6a21\u5f0f\u505c\u7559\u65f6\u957f"
        )
    }

    /**
     * Ends whichever timer cardIndex names. Callers then start the next timer, so timers always
     * change as an end followed by a start.
     */
    fun logCurrentStay() {
        if (hostActivity == null) {
            return
        }
        when (cardIndex) {
            0 -> logFindHouseStay()
            1 -> logSecondStay()
            2 -> logCardStay()
        }
    }

    /**
     * Start counterpart of logStayTime, choosing the timer by the same mode checks.
     */
    fun logStayByMode() {
        if (hostActivity == null) return
        if (buildingMarkersShown) {
            logFindHouseStayNoBundle()
        } else {
            if (view?.findViewById<TextView>(R.id.tvFindHouseMap) == null) return
            val tvMap = requireView().findViewById<TextView>(R.id.tvFindHouseMap)
            if (tvMap.isSelected) {
                logSecondStayIfAdded()
            } else {
                logCardStayNoBundle()
            }
        }
    }

    fun logFindHouseStayNoBundle() {
        if (hostActivity == null) return
        cardIndex = 0
        StatEvents.startEvent("10090", "\u5730\u56fe\u627e\u623f\u505c\u7559\u65f6\u957f")
    }

    fun logSecondStayIfAdded() {
        if (!isAdded) return
        cardIndex = 1
        StatEvents.startEvent("10091", "\u5730\u56fe\u4e8c\u7ea7\u505c\u7559\u65f6\u957f")
    }

    fun logCardStayNoBundle() {
        if (hostActivity == null) return
        cardIndex = 2
        StatEvents.startEvent("10092", "\u5730\u56fe\u5361\u7247\u6a21\u5f0f\u505c\u7559\u65f6\u957f")
    }
    fun showFilterTab() {
        showMapView(true)
    }
    /**
     * Refreshes for the current zoom without counting as a user change, so the tab layout stays as
     * it is and no result tip appears.
     */
    fun hideMapTab() {
        updateMapByZoom(false)
    }
    /**
     * Puts the three snapshot cards back in the rest pose that setFab produces at point (0, 0): no
     * translation, 224 dp for the front card and 204 dp for the other two.
     */
    fun resetCardPositions() {
        val start = view?.findViewById<View>(R.id.cvStartView)
        start?.translationX = 0F
        start?.translationY = 0F

        val cvMidView = view?.findViewById<View>(R.id.cvMidView)

        cvMidView?.translationX = 0F
        cvMidView?.translationY = 0F

        val cvEndView = view?.findViewById<View>(R.id.cvEndView)
        cvEndView?.translationX = 0F
        cvEndView?.translationY = 0F

        setViewSize(requireView().findViewById(R.id.cvStartView),224F,224F)
        setViewSize(requireView().findViewById(R.id.cvMidView),204F,204F)
        setViewSize(requireView().findViewById(R.id.cvEndView),204F,204F)
    }
    /**
     * The exit path runs from (12 dp, -33 dp) to (0, 0) and shrinks the snapshots back to rest;
     * initEnterPath is its reverse. Each path is built on first use and reused after that.
     */
    fun initExitPath() {
        animPath = AnimatorPath().apply {
            moveTo(hostActivity!!.dp2pxAuto(12f).toFloat(),-hostActivity!!.dp2pxAuto(33f).toFloat())
        }
        animPath?.lineTo(0F,0F)
    }
    fun initEnterPath() {
        animatorPath = AnimatorPath().apply {
            moveTo(0F, 0F)
        }
        animatorPath?.lineTo(hostActivity!!.dp2pxAuto(12f).toFloat(), -hostActivity!!.dp2pxAuto(33f).toFloat())
    }
    /**
     * Acts only in card mode, when the map tab is not selected. The big cards show when the
     * building tab is selected and buildingCardListBig has items; otherwise the no-data view
     * shows.
     */
    fun updateCardVisibility() {
        if (!requireView().findViewById<TextView>(R.id.tvFindHouseMap).isSelected) {
            requireView().findViewById<ViewGroup>(R.id.loopRecycler).visibility = View.GONE
            if ( requireView().findViewById<TextView>(R.id.tvFindHouseBuilding)
                    .isSelected && viewModel!!.buildingCardListBig.isNotEmpty()
            ) {
                requireView().findViewById<ViewGroup>(R.id.recyclerViewBuildingsCard).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llNoDataRoot).visibility =
                    View.GONE
            } else {
                requireView().findViewById<ViewGroup>(R.id.recyclerViewBuildingsCard).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.llNoDataRoot).visibility =
                    View.VISIBLE
            }
        }
    }
    //点击执行收起展开
    fun toggleTab(){
        // Slides the tab bar out and in by turns. The flag flips as soon as a slide starts, while
        // hidingTab blocks new toggles until the slide ends. With the map tab selected, sliding
        // out shows MainActivity's home tab and sliding in hides it.
        if (animating || hidingTab) return
            if (isAttachedToMain) {
                if (requireView().findViewById<TextView>(R.id.tvFindHouseMap).isSelected && hostActivity is MainActivity) {
                    (hostActivity as MainActivity).showHomeTab()
                }
                hidingTab = true
                requireView().findViewById<RelativeLayout>(R.id.rlFindHouseTab).clearAnimation()
                var animation = AnimationUtils.loadAnimation(hostActivity, R.anim.slide_top_out)
                //动画
                animation.setAnimationListener(object: Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    // After the slide out, the chip bar takes the tab bar's place, but only if
                    // chips exist.
                    override fun onAnimationEnd(animation: Animation?) {
                        //显示找房筛选条件
                        requireView().findViewById<RelativeLayout>(R.id.rlFindHouseTab).visibility = View.GONE
                        if (!viewModel!!.mFilterList.isEmpty()) {
                            requireView().findViewById<RelativeLayout>(R.id.rlFindHouseFilter).visibility = View.VISIBLE
                        }
                        hidingTab = false
                    }
                    override fun onAnimationStart(animation: Animation?) {
                    }

                })
                requireView().findViewById<RelativeLayout>(R.id.rlFindHouseTab).startAnimation(animation)
            } else {
                hidingTab = true
                if (requireView().findViewById<TextView>(R.id.tvFindHouseMap).isSelected && hostActivity is MainActivity) {
                    (hostActivity as MainActivity).hideHomeTab()
                }
                // The chip bar is hidden at once, before the tab bar slides back in.
                requireView().findViewById<RelativeLayout>(R.id.rlFindHouseFilter).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rlFindHouseTab).clearAnimation()
                var animation = AnimationUtils.loadAnimation(hostActivity, R.anim.slide_top_in)
                animation.setAnimationListener(object: Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        requireView().findViewById<RelativeLayout>(R.id.rlFindHouseTab).visibility = View.VISIBLE
                        hidingTab = false
                    }
                    override fun onAnimationStart(animation: Animation?) {
                    }

                })
                requireView().findViewById<RelativeLayout>(R.id.rlFindHouseTab).startAnimation(animation)
            }

        isAttachedToMain = !isAttachedToMain
    }

    /**
     * 地图
     */
    private var baiduMap: BaiduMap? = null

    /**
     * Set on every resume; the next map status-finish is ignored and clears it.
     */
    private var hasLoaded = false

    /**
     * 底部卡片循环动画
     */
    fun startLoopAnimation() {
        // Grows the small stack into the big cards. It snapshots up to three cards starting at the
        // stack's front position, copies the cards from that position onward into
        // buildingCardListBig and hides the stack. After 100 ms it animates setFab along the enter
        // path, and the end listener hides the snapshots and lets updateCardVisibility show the
        // big cards.
        animating = true

        val index = (loopRecycler.layoutManager as StackLayoutManager).getFirstPosition()
        LogUtils.logWarn("size111", "index = $index")
        LogUtils.logWarn("size111", "loopViewMap.size = ${cardViewCache.size}")

        if (cardViewCache[index] != null) {
            loopRecycler.visibility = View.VISIBLE
            anchorView = cardViewCache[index]
            anchorView!!.apply {
                val bitmap = captureView(this)
                cvStartView.visibility = View.VISIBLE
                ivStartView.setImageBitmap(bitmap)
            }
        }

        if (cardViewCache[index + 1] != null) {
            cardViewCache[index + 1]?.apply {
                cvMidView.visibility = View.VISIBLE
                val bitmap = captureView(this)
                ivMidView.setImageBitmap(bitmap)
            }
        }

        if (cardViewCache[index + 2] != null) {
            cardViewCache[index + 2]?.apply {
                cvEndView.visibility = View.VISIBLE
                val bitmap = captureView(this)
                ivEndView.setImageBitmap(bitmap)
            }
        }

        // The big list starts at the front card: front position 2 of 5 cards leaves cards 2, 3 and
        // 4.
        viewModel!!.buildingCardListBig.clear()
        viewModel!!.buildingCardListBig.addAll(viewModel!!.buildingCardList.subList(index, viewModel!!.buildingCardList.size))
        recyclerViewBuildingsCard.adapter?.notifyDataSetChanged()
        loopRecycler.visibility = View.GONE
        //动画开始
        if (animatorPath == null) {
            initEnterPath()
        }

        //end node run animation
        ivEndView.postDelayed({
            // The property name "fab" is resolved by reflection to a setFab method on this
            // fragment, so renaming that setter silently stops the animation. The card moves from
            // the first to the second point of animatorPath.
            var endNodeAnimation = ObjectAnimator.ofObject(this@FindHouseFragment, "fab", PathEvaluator(),
                animatorPath!!.points[0],
                animatorPath!!.points[1])
            endNodeAnimation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    cvStartView.visibility = View.GONE
                    cvMidView.visibility = View.GONE
                    cvEndView.visibility = View.GONE
                    updateCardVisibility()
                    animating = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
            endNodeAnimation.interpolator = DecelerateInterpolator()
            endNodeAnimation.duration = animDuration
            endNodeAnimation.start();
        }, 100)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code matches its starter: 0x111 is the search screen, 0x123 equals the 291
        // used for city selection, and 0x333 equals the 819 used for building details.
        when (requestCode) {
            //搜索
            0x111 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (buildingMarkersShown) {
                        StatEvents.recordEvent("10005", "找房搜索")
                    } else {
                        if (tvFindHouseMap.isSelected) {
                            StatEvents.recordEvent("10014", "地图搜索")
                        } else {
                            StatEvents.recordEvent("10027", "楼盘搜索")
                        }
                    }

                    // A search replaces every filter, and the chips are rebuilt with only the
                    // search chip when the text is not empty. data must be non-null on RESULT_OK,
                    // or the !! throws.
                    resetFilters()
                    viewModel!!.searchStr = data!!.getStringExtra("search")

                    if (viewModel!!.searchStr.isNotEmpty()) {
                        viewModel!!.searhcFilter.title = viewModel!!.searchStr
                        viewModel!!.mFilterList.add(viewModel!!.searhcFilter)
                    }

                    filterAdapter!!.notifyDataSetChanged()
                    //移除所有标记点
                    baiduMap?.clear()
                    currentTab = "搜索"
                    //移除所有楼盘信息
                    clearBuildingCards()

                    // In map mode the search restarts from area mode with the area timer; in card
                    // mode it refreshes at the current zoom as a user change.
                    if (tvFindHouseMap.isSelected) {
                        logCurrentStay()
                        logFindHouseStayNoBundle()
                        showFilterTab()
                    } else {
                        updateMapByZoom(true)
                    }
                }
            }

            //城市切换
            0x123 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (buildingMarkersShown) {
                        StatEvents.recordEvent("10004", "找房城市切换")
                    } else {
                        if (tvFindHouseMap.isSelected) {
                            StatEvents.recordEvent("10013", "地图模式城市切换")
                        } else {
                            StatEvents.recordEvent("10026", "楼盘城市切换")
                        }
                    }

                    // Missing extras fall back to 0 and 0.0. With no data Intent at all, lat!!
                    // below throws.
                    val cityCode = data?.getIntExtra("cityCode", 0)
                    val name = data?.getStringExtra("name")
                    val lat = data?.getDoubleExtra("lat", 0.0)
                    val lng = data?.getDoubleExtra("lng", 0.0)
                    tvFindHouseAddress.text = name
                    viewModel!!.cityCode = cityCode
                    viewModel!!.latLng = LatLng(lat!!, lng!!)
                    viewModel!!.buildingLatLng = LatLng(lat, lng)
                    // cityChanged makes later resetMap calls pan to the first building card.
                    // animateToLatLng moves to zoom 11.5 and stores the center as buildingLatLng,
                    // and then showMapView(false) turns to area mode.
                    cityChanged = true

                    animateToLatLng(LatLng(lat, lng), 11.5f)

                    //移除所有楼盘信息
                    clearBuildingCards()
                    resetFilters()

                    viewModel!!.searchStr = ""
                    //移除所有标记点
                    baiduMap?.clear()
                    if (!buildingMarkersShown) {
                        logCurrentStay()
                        logFindHouseStayNoBundle()
                    }

                    showMapView(false)
                }
            }

            // Coming back from building details reloads the card data whatever the result code,
            // then redraws both lists.
            0x333 -> {
                viewModel!!.reloadBuildingCards {
                    refreshAdapters()
                }
            }
        }
    }

    private var cachedView: View? = null

    override fun onClick(v: View?) {
        // Every click passes AppUtils.isClickAllowed first. The city row and the address label
        // both open city selection, sending the located city name when one is known.
        if (!AppUtils.isClickAllowed()) return

        when (v?.id) {
            R.id.llFindHouseCity, R.id.tvFindHouseAddress -> {
                val intent = Intent(activity!!, CitySelectionActivity::class.java)
                if (viewModel!!.location != null) {
                    intent.putExtra("name", viewModel!!.location!!.city)
                }
                startActivityForResult(intent, 291)
            }
            // Switches to card mode. It ends the current stay timer and starts the card timer,
            // then zooms to 13.5, clearing all markers first when the zoom is below that. It makes
            // the screen view toggle the tab bar. If no cards are loaded it loads buildings;
            // otherwise cancelRequests jumps the stack and starts the grow animation.
            R.id.tvFindHouseBuilding -> {
                if (tvFindHouseBuilding.isSelected) return
                if (animating || hidingTab) return

                logCurrentStay()
                logCardStayNoBundle()
                StatEvents.recordEvent("10012", "切换到楼盘模式")

                hostActivity.let {
                    if (isAttachedToMain && it is MainActivity) {
                        it.showHomeTab()
                    }
                }

                cityChanged = true

                cvEndView.clearAnimation()
                cvMidView.clearAnimation()
                cvStartView.clearAnimation()
                tvFindHouseMap?.setSelected(false)
                tvFindHouseBuilding?.setSelected(true)

                vFindHouseMapScreen.visibility = View.VISIBLE

                animateCardTransition(buildingCards, cardList, 1)

                if (viewModel!!.zoom < baseZoom2 - 0.5f) {
                    viewModel!!.clearAllMarkers()
                }

                buildingMarkersShown = false
                zoomMapTo(baseZoom2 - 0.5f)
                tvFindHouseTitle?.setBackImage(R.mipmap.image_logo)
                viewModel!!.zoom = baseZoom2 - 0.5f
                vFindHouseMapScreen.setOnClickListener {
                    toggleTab()
                }

                if (viewModel!!.buildingCardList.isEmpty()) {
                    loadBuildingInfo()
                } else {
                    cancelRequests()
                }
            }
            // Ignored until the map has finished a move (cardsInitialized). It switches to map
            // mode, but the stack is restored only at zoom 13.5 or lower. It centers on the first
            // big card if one exists, otherwise on the first small card, and then shrinks the big
            // cards through showBuildingCards.
            R.id.tvFindHouseMap -> {
                if (!cardsInitialized) return
                if (tvFindHouseMap.isSelected || animating || hidingTab) return

                StatEvents.recordEvent("100025", "切换到地图模式")
                logCurrentStay()
                logSecondStayIfAdded()

                hostActivity.let {
                    if (isAttachedToMain && it is MainActivity) {
                        it.showHomeTab()
                    }
                }

                cvEndView.clearAnimation()
                cvMidView.clearAnimation()
                cvStartView.clearAnimation()
                tvFindHouseMap?.isSelected = true
                tvFindHouseBuilding?.isSelected = false
                vFindHouseMapScreen.setOnClickListener(null)
                LogUtils.logWarn("123", "zoom = " + baiduMap!!.mapStatus.zoom)

                if (baiduMap!!.mapStatus.zoom <= baseZoom2 - 0.5f) {
                    // 卡片模式

                    vFindHouseMapScreen.visibility = View.GONE
                    recyclerViewBuildingsCard.visibility = View.GONE
                    llNoDataRoot.visibility = View.GONE

                    if (viewModel!!.buildingCardList.size > 0) {
                        cityChanged = true
                        bigCardMode = false
                        if (viewModel!!.buildingCardListBig.size > 0) {
                            focusCard(viewModel!!.buildingCardListBig[0].realPosition)
                            val lat = viewModel!!.buildingCardListBig[0].lat.toDouble()
                            val lng = viewModel!!.buildingCardListBig[0].lng.toDouble()
                            animateToLatLng(LatLng(lat, lng), baiduMap!!.mapStatus.zoom)
                        } else {
                            if (viewModel!!.buildingCardList.size > 0) {
                                viewModel!!.chooseBuildingPosition = -1
                                focusCard(0)
                                val lat = viewModel!!.buildingCardList[0].lat.toDouble()
                                val lng = viewModel!!.buildingCardList[0].lng.toDouble()
                                animateToLatLng(LatLng(lat, lng), baiduMap!!.mapStatus.zoom)
                            }
                        }
                        showBuildingCards()

                    } else {
                        recyclerViewBuildingsCard.visibility = View.GONE
                        llNoDataRoot.visibility = View.GONE
                        if (viewModel!!.buildingCardList.isEmpty()) {
                            loopRecycler.visibility = View.GONE
                        }else{
                            loopRecycler.visibility = View.VISIBLE
                        }
                    }
                }
            }
            R.id.tvFindHouseAdd, R.id.ivSchedule -> {
                StatEvents.recordEvent("10017", "行程提醒（P1）")
                AnkoInternals.internalStartActivity(hostActivity!!, LookAtScheduleActivity::class.java, arrayOf())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_findhouse2, null)
    }

    override fun onDestroy() {
        mvFindHouseMap?.onDestroy()
        super.onDestroy()
    }

    /**
     * The location observer is removed on pause and added again on resume, so update runs only
     * while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        LocationHelper.getInstance().deleteObserver(this)
        mvFindHouseMap?.onPause()
    }

    /**
     * Sets hasLoaded so that the next status-finish is ignored, and refreshes the schedule icon
     * for a user who may have logged in meanwhile.
     */
    override fun onResume() {
        super.onResume()

        LocationHelper.getInstance().addObserver(this)
        hasLoaded = true
        updateSchedule()

        mvFindHouseMap?.onResume()
    }

    /**
     * Order matters here: the MapView gets onCreate before initMap reads its map, and the
     * listeners are set on that map before initData wires the lists. A saved city starts loading
     * at once; without one, the location permission flow picks the city.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mvFindHouseMap.onCreate(hostActivity!!, savedInstanceState)
        initMap()
        setClickListener()
        initData()
        val result: CityResult? = AppConfig.loadCity(hostActivity!!)
        viewModel!!.initCity()
        if (result != null) {
            viewModel!!.latLng = LatLng(result.lat.toDouble(), result.lng.toDouble())
            viewModel!!.buildingLatLng = LatLng(result.lat.toDouble(), result.lng.toDouble())
            viewModel!!.cityCode = result.code.toInt()
            viewModel!!.getBuildInfo({
                centerOnLatLng()
            }, {
                reloadRoomMarkers()
            })
            tvFindHouseAddress.text = result.name
        } else {
            requestLocationPermission()
        }
    }

    /**
     * With no cards it shows the empty stack, resets selectedIndex and the animation flag, and
     * stops.
     */
    fun cancelRequests() {
        LogUtils.logWarn("123", "viewModel!!.buildingCardList.size == " + viewModel!!.buildingCardList.size)
        if (viewModel!!.buildingCardList.size == 0) {
            cvStartView.visibility = View.GONE
            cvMidView.visibility = View.GONE
            cvEndView.visibility = View.GONE
            loopRecycler.visibility = View.VISIBLE
            recyclerViewBuildingsCard.visibility = View.GONE
            llNoDataRoot.visibility = View.GONE
            updateCardVisibility()
            selectedIndex = 0
            animating = false
            return
        }
        // Kotlin's % keeps the sign of the left operand, so the starting NO_POSITION (-1) gives -1
        // and is moved to 0, while 7 with 5 cards gives 2. The stack then jumps there, and the
        // grow animation starts 100 ms later.
        var index = selectedIndex % viewModel!!.buildingCardList.size
        LogUtils.logWarn("123", "index = $index")
        if (viewModel!!.buildingCardList.isNotEmpty() && index < 0) index = 0
        if (index > -1) {
            loopRecycler.visibility = View.VISIBLE
            (loopRecycler.layoutManager as StackLayoutManager).jumpToPosition(index, null)
            if (viewModel!!.buildingCardList.size > 0) {
                Log.w("112233", "55555")
                loopRecycler.postDelayed({ startLoopAnimation() }, 100)
            }
        }
    }

    fun resetLoopPosition() {
        (loopRecycler.layoutManager as StackLayoutManager).setFirstPosition(0)
        (loopRecycler.layoutManager as StackLayoutManager).setScrollOffset(0L)
    }

    /**
     * Drops the cached card views together with the view-model data, so snapshots cannot pick up
     * views bound to old items, then redraws both lists.
     */
    fun clearBuildingData() {
        cardViewCache.clear()
        viewCache2.clear()
        viewModel!!.clearData()
        Log.w("112233", "44444")
        loopRecycler.adapter!!.notifyDataSetChanged()
        recyclerViewBuildingsCard.adapter?.notifyDataSetChanged()
    }



    private var selectIndex = 0

    /**
     * Clears MainActivity's slide filters, the chip list and the view model's filters, then
     * redraws the chips. searchStr is left as it is, and the host must be MainActivity.
     */
    fun resetFilters() {
        val activity = getHostActivity() as MainActivity
        activity.resetSlideFilters()

        viewModel!!.mFilterList.clear()
        viewModel!!.clearFilters()

        filterAdapter?.notifyDataSetChanged()
    }

    /**
     * ObjectAnimator calls this for each point on a path between (0, 0) and (12 dp, -33 dp). Each
     * value is linear in mX / 12 dp or mY / -33 dp. At (12 dp, -33 dp) the front card is 330 dp
     * square and moved by the point itself. The middle card is 297 dp, moved -215 dp across and 63
     * dp up, and the end card is 267 dp, moved -424 dp across and 100 dp up. Halfway, at mX = 6
     * dp, the front card is 277 dp wide.
     */
    fun setFab(newLoc: PathPoint) {
        synchronized(this) {
            //设置起始卡片
            cvStartView?.translationX = newLoc.mX
            cvStartView?.translationY = newLoc.mY
            val startParams = cvStartView.layoutParams
            startParams.width =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 224f) + DimenUtils.dp2pxAuto(getHostActivity()!!,
                            106f) * newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!, 12f)).toInt()
            startParams.height =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 224f) + DimenUtils.dp2pxAuto(getHostActivity()!!,
                            106f) * newLoc.mY / -DimenUtils.dp2pxAuto(getHostActivity()!!, 33f)).toInt()
            //初始为204dp
            //设置第二卡片
            cvMidView?.translationX =
                    (-DimenUtils.dp2pxAuto(getHostActivity()!!, 215f) * (newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!
                            , 12f)))
            cvMidView?.translationY =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 63f) * newLoc.mY / DimenUtils.dp2pxAuto(getHostActivity()!!,
                            33f))
            val midParams = cvMidView.layoutParams
            midParams.width =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 204f) + DimenUtils.dp2pxAuto(getHostActivity()!!,
                            93f) * newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!, 12f)).toInt()
            midParams.height =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 204f) + DimenUtils.dp2pxAuto(getHostActivity()!!, 93f) * newLoc
                            .mY / -DimenUtils.dp2pxAuto(getHostActivity()!!, 33f)).toInt()

            //设置第三卡片
            cvEndView.translationX =
                    (-DimenUtils.dp2pxAuto(getHostActivity()!!, 424f) * (newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!
                            , 12f)))
            cvEndView.translationY =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 100f) * newLoc.mY / DimenUtils.dp2pxAuto(getHostActivity()!!,
                            33f))
            val endParams = cvEndView.layoutParams
            endParams.width =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 204f) + DimenUtils.dp2pxAuto(getHostActivity()!!, 63f) * newLoc
                            .mX / DimenUtils.dp2pxAuto(getHostActivity()!!, 12f)).toInt()
            endParams.height =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 204f) + DimenUtils.dp2pxAuto(getHostActivity()!!, 63f) * newLoc
                            .mY / -DimenUtils.dp2pxAuto(getHostActivity()!!, 33f)).toInt()

            //设置透明度
            cvMidView.alpha =
                    1 - SwipeCardFragment.getAlphaFactor() * newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!, 12f)
            // The end card fades twice as fast as the middle card: at the far point their alphas
            // are 1 - 2f and 1 - f, with f from SwipeCardFragment.getAlphaFactor().
            cvEndView.alpha =
                    1 - SwipeCardFragment.getAlphaFactor() * newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!, 12f) * 2

            // The new sizes take effect only when the params are assigned back, which happens
            // after all three cards have been computed.
            cvStartView.layoutParams = startParams
            cvMidView.layoutParams = midParams
            cvEndView.layoutParams = endParams
        }
    }

    fun setStartView(view: View?) {
        anchorView = view
    }

    /**
     * Runs only at zoom 13.5 or above. It clears the map and both marker lists and marks building
     * mode, then builds one option per building in list order. addOverlays returns the overlays in
     * that order, which keeps buildingMarkers aligned with searchBuildingResult.list for the later
     * swap-by-index updates.
     */
    fun refreshBuildingMarkers() {
        synchronized(this) {
            // baiduMap must be set before this is called, since mapStatus!! throws otherwise.
            LogUtils.logWarn("123", "createBuildingChildMarket zoom = ${baiduMap?.mapStatus!!.zoom}")
            if (baiduMap?.mapStatus!!.zoom < baseZoom2 - 0.5f) return
            buildingMarkersShown = false
            baiduMap?.clear()
            viewModel?.clearAllMarkers()
            mvFindHouseMap.onResume()
            val markers = ArrayList<OverlayOptions>()
            // Builds the overlay options off the emitted list, then adds them once the zoom is still close enough
            val flowable = Flowable.just(markers)
                    .map { markers2 ->
                        if (viewModel != null && viewModel!!.searchBuildingResult != null) {
                            for (i2 in 0 until viewModel!!.searchBuildingResult!!.list.size) {
                                markers2.add(buildBuildingOverlay(i2,
                                        viewModel!!.searchBuildingResult!!.list[i2]).get()!!)
                            }
                        }
                    }
            viewModel!!.doOther(flowable, {
                LogUtils.logWarn("123", "createBuildingChildMarket222 zoom = ${baiduMap?.mapStatus!!.zoom}")
                if (baiduMap?.mapStatus!!.zoom >= zoomThreshold - 0.5f) {
                    viewModel!!.buildingMarkers!!
                            .addAll(baiduMap!!.addOverlays(markers))
                }
            })
        }
    }


    // 选中卡片索引
    /**
     * NO_POSITION means no card is selected until showBuildingCards picks one.
     */
    private var selectedIndex = RecyclerView.NO_POSITION

    /**
     * Area counterpart of refreshBuildingMarkers. Without cached searchMapResult it returns;
     * otherwise it clears the map, both map caches and the marker lists, marks area mode and adds
     * one bubble per result, so roomMarkers indexes match result indexes for selectRoomMarker.
     */
    fun reloadRoomMarkers() {
        synchronized(this@FindHouseFragment) {
            val mapStatus = this.baiduMap?.mapStatus
            // Markers are rebuilt only when zoomed out below zoomThreshold minus 0.5, e.g. 13.5.
            // baiduMap must be set, or mapStatus!! throws.
            if (mapStatus!!.zoom >= baseZoom2 - 0.5f) return
            viewModel!!.let {
                if (it.searchMapResult == null) return
                this.baiduMap!!.clear()
                // 清理缓存
                this.baiduMap!!.cleanCache(1)
                this.baiduMap!!.cleanCache(2)
                viewModel?.clearAllMarkers()
                buildingMarkersShown = true
                val options = ArrayList<OverlayOptions>()
                val flowable = Flowable.just(options)
                        .map { list ->
                            for (index in 0 until viewModel!!.searchMapResult!!.result.size) {
                                list.add(createMapOverlay(index, viewModel!!.searchMapResult!!.result[index]).get()!!)
                            }
                        }
                // overlays are only added if the map is still zoomed out when the work is done
                viewModel!!.doOther(flowable) {
                    val ms = this.baiduMap?.mapStatus!!
                    if (ms.zoom < zoomThreshold - 0.5f) {
                        viewModel!!.roomMarkers!!.addAll(this.baiduMap!!.addOverlays(options))
                    }
                }
            }
        }
    }

    /**
     * Gets location updates from LocationHelper while resumed; arg must be a BDLocation or the
     * cast throws. The position becomes both the map center and the building reference point. Once
     * building info loads, the city is saved, so the next onViewCreated skips the permission flow.
     */
    override fun update(observable: Observable?, arg: Any?) {
        val location = arg as BDLocation
        viewModel!!.location = location
        viewModel!!.latLng = LatLng(location.latitude, location.longitude)
        viewModel!!.buildingLatLng = LatLng(location.latitude, location.longitude)
        viewModel!!.cityName = location.city
        rootView.findViewById<TextView>(R.id.tvFindHouseAddress).text = location.city
        viewModel!!.getBuildInfo(
                {
                    if (hostActivity != null && location != null) {
                        AppConfig.saveCity(hostActivity!!.applicationContext, location.city, viewModel!!.cityCode.toString(),
                                location.latitude.toString(), location.longitude.toString())
                    }
                    centerOnLatLng()
                },
                {
                    reloadRoomMarkers()
                }
        )
    }

    /**
     * Shrinks the big cards back into the small stack; with no big cards it only resets the stack
     * to position 0. Otherwise it snapshots up to three big card views and hides both lists behind
     * the snapshots. The stack is only INVISIBLE, so it keeps taking part in layout while it jumps
     * to the front card's realPosition. The end listener shows the stack again.
     */
    fun showBuildingCards() {
        if (viewModel!!.buildingCardListBig.size == 0) {
            rootView.findViewById<CardView>(R.id.cvStartView).visibility = View.GONE
            rootView.findViewById<CardView>(R.id.cvMidView).visibility = View.GONE
            rootView.findViewById<CardView>(R.id.cvEndView).visibility = View.GONE
            rootView.findViewById<RecyclerView>(R.id.loopRecycler).visibility = View.VISIBLE
            var firstRealPosition = 0
            (rootView.findViewById<RecyclerView>(R.id.loopRecycler).layoutManager as StackLayoutManager).jumpToPosition(firstRealPosition, null)
            selectedIndex = firstRealPosition

            resetCardPositions()
            rootView.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard).visibility = View.GONE
            animating = false
        } else {
            animating = true
            var firstRealPosition = 0
            if (viewModel!!.buildingCardListBig.size > 0) {
                firstRealPosition = viewModel!!.buildingCardListBig[0].realPosition
            }
            if (viewModel!!.buildingCardListBig.size > 0) {
                rootView.findViewById<RecyclerView>(R.id.loopRecycler).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard).visibility = View.VISIBLE
                // The !! on anchorView throws if the big list has items but no view was cached for
                // position 0.
                anchorView = cardViews[0]
                val bitmap = captureView(anchorView!!)
                rootView.findViewById<CardView>(R.id.cvStartView).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(R.id.ivStartView).setImageBitmap(bitmap)
            }
            if (2 < viewModel!!.buildingCardListBig.size) {
                cardViews[2]?.let {
                    rootView.findViewById<CardView>(R.id.cvEndView).visibility = View.VISIBLE
                    val bitmap = captureView(it)
                    rootView.findViewById<ImageView>(R.id.ivEndView).setImageBitmap(bitmap)
                }

            }

            if (1 < viewModel!!.buildingCardListBig.size) {
                cardViews[1]?.let {
                    rootView.findViewById<CardView>(R.id.cvMidView).visibility = View.VISIBLE
                    val bitmap = captureView(it)
                    rootView.findViewById<ImageView>(R.id.ivMidView).setImageBitmap(bitmap)
                }

            }
            rootView.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard).visibility = View.GONE
            if (animPath == null) {
                this@FindHouseFragment.initExitPath()
            }

            rootView.findViewById<RecyclerView>(R.id.loopRecycler).visibility = View.INVISIBLE
            rootView.findViewById<RecyclerView>(R.id.loopRecycler).post {
                (rootView.findViewById<RecyclerView>(R.id.loopRecycler).layoutManager as StackLayoutManager).jumpToPosition(firstRealPosition, null)
            }

            val objectAnimator = ObjectAnimator.ofObject(this,
                    "fab",
                    PathEvaluator(), animPath!!.points[0], animPath!!.points[1])

            objectAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    rootView.findViewById<CardView>(R.id.cvStartView).visibility = View.GONE
                    rootView.findViewById<CardView>(R.id.cvMidView).visibility = View.GONE
                    rootView.findViewById<CardView>(R.id.cvEndView).visibility = View.GONE
                    rootView.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard).visibility = View.GONE
                    rootView.findViewById<RecyclerView>(R.id.loopRecycler).visibility = View.VISIBLE
                    selectedIndex = firstRealPosition

                    animating = false
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }
            })
            objectAnimator.interpolator = DecelerateInterpolator()
            objectAnimator.duration = animDuration
            objectAnimator.start()
        }
    }

    /**
     * Fetches buildings for card mode. It then clears the cached big-card views, redraws markers
     * and both lists, and after 100 ms runs cancelRequests to jump the stack and start the grow
     * animation.
     */
    fun loadBuildingInfo() {
        resetCardStack()
        viewModel!!.buildingSearchBuildingListResult {
            cardViews.clear()
            endCardViews.clear()
            refreshBuildingMarkers()
            refreshAdapters()
            rootView.findViewById<RecyclerView>(R.id.loopRecycler).postDelayed({
                cancelRequests()
            }, 100)
        }
    }

    override fun createViewModel(): FindHouseViewMode? {
        return FindHouseViewMode()
    }

    /**
     * Read-only views of baseZoom and baseZoom2.
     */
    val lastZoom: Float
        get() = baseZoom
    val zoomThreshold: Float
        get() = baseZoom2
    /**
     * Big-card views keyed by position and shared with HomebuildingsCardAdapter. showBuildingCards
     * snapshots entries 0 to 2, and every building reload clears both maps.
     */
    val endCardViews = HashMap<Int, View>()
    val cardViews = HashMap<Int, View>()
    private var cardXYList = ArrayList<CardXYBean>()

    /**
     * Each call cancels the pending hide stored in the tip's tag and schedules a new one, so the
     * tip stays up 3 s after the last call. The isAdded check stops a late hide from running on a
     * detached fragment.
     */
    @Synchronized
    fun showResultTip(winNum: Int) {
        rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).text = "共${currentTab}到 $winNum 个楼盘"
        if (rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).tag != null) {
            val r = rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).tag as Runnable
            rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).removeCallbacks(r)
        }
        val d1 = Runnable {
            if (isAdded) {
                rootView.findViewById<TextView>(R.id.tvFragFindHouseTip)?.visibility = View.GONE
            }
        }
        rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).tag = d1
        rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).postDelayed(d1, 3000)
    }

    /**
     * Passes true, so choosing the index that is already chosen still shows the stack.
     */
    fun focusCard(index: Int) {
        selectBuilding(index, true)
    }

    fun setSearchEnabled(enabled: Boolean) {
        cardsInitialized = enabled
    }


    /**
     * 小区楼盘标签是否显示标识
     */
    private var buildingMarkersShown: Boolean = false


    /**
     * 针对选中的描点处理
     */
    fun selectBuilding(index: Int, fl: Boolean) {
        // Choosing the index that is already chosen only shows the stack again when fl is true.
        // Otherwise the old marker is redrawn unselected and the new one selected, each by
        // swapping at the same index. With 5 markers and index 2, the new overlay goes in at 2,
        // and the old one shifts to 3 and is removed from both the list and the map. An index past
        // the marker list removes the new overlay at once.
        synchronized(this@FindHouseFragment) {
            if (viewModel!!.chooseBuildingPosition != -1) {// 切换选中的标题
                if (index == viewModel!!.chooseBuildingPosition) {//同一个，处理为刷新卡片显示
                    viewModel!!.chooseBuildingPosition = index
                    if (fl) {//是否需要显示卡片内容
                        view!!.findViewById<RecyclerView>(R.id.loopRecycler).visibility = View.VISIBLE
                    }
                    return
                }
                //之前的选中的取消选中状态
                resetBuildingMarker(viewModel!!.chooseBuildingPosition)
                //再恢复
                viewModel!!.chooseBuildingPosition = -1
            }
            viewModel!!.chooseBuildingPosition = index
            viewModel!!.searchBuildingResult!!.list.let {
                val data = it[index]
                if (!data.isSelected) {
                    //设置选中状态
                    data.isSelected = true

                    val overlay = baiduMap!!.addOverlay(updateBuildingOverlay(index, data).get())

                    viewModel!!.buildingMarkers!!.apply {
                        if (index < size) {
                            add(index, overlay)
                            val option = removeAt(index + 1)
                            option.remove()
                        } else {
                            overlay.remove()
                        }
                    }
                }
            }
        }
    }

    /**
     * 取消楼盘标签的选中状态
     */
    fun resetBuildingMarker(index: Int) {
        // Same swap step with isSelected cleared; -1 means there is nothing to reset.
        if (index == -1) return
        viewModel!!.searchBuildingResult!!.let {
            if (index < it.list.size) {//此处避免城市快速切换，那么依旧持有的是上一个城市的索引信息
                val data = viewModel!!.searchBuildingResult!!.list[index]
                data.isSelected = false
                val overlay = baiduMap!!.addOverlay(updateBuildingOverlay(index, data).get())

                viewModel!!.buildingMarkers!!.apply {
                    if (index < size) {//此处避免城市快速切换，那么依旧持有的是上一个城市的索引信息
                        add(index, overlay)
                        val option = removeAt(index + 1)
                        option.remove()
                    } else {
                        overlay.remove()
                    }
                }
            }
        }
    }

    /**
     * Redraws the area bubble selected through the same swap step, then clears isSelected on the
     * data only. The bubble on the map stays highlighted, but a later rebuild draws it plain.
     */
    fun selectRoomMarker(index: Int) {
        if (index == -1) return
        viewModel!!.searchMapResult?.let {
            if (index < it.result.size) {//此处避免城市快速切换，那么依旧持有的是上一个城市的索引信息
                val data = viewModel!!.searchMapResult!!.result[index]
                data.isSelected = true

                val overlay = baiduMap!!.addOverlay(updateMapOverlay(index, data).get())
                viewModel!!.roomMarkers!!.apply {
                    if (index < size) {
                        add(index, overlay)
                        val option = removeAt(index + 1)
                        option.remove()
                        data.isSelected = false
                    } else {
                        overlay.remove()
                    }
                }

            }
        }
    }

    /**
     * At zoom 13.5 or above it fetches the building list, clears cached big-card views, updates
     * card visibility and redraws building markers. Below that it draws area bubbles, from cache
     * or after a fetch. With isUserChange it first hides the tab layout and then shows the result
     * tip with the new count.
     */
    fun refreshData(isUserChange: Boolean) {
        synchronized(this@FindHouseFragment) {
            if (isUserChange) {
                hideTabLayout()
            }
            val status = baiduMap!!.mapStatus
            if (status.zoom >= baseZoom2 - 0.5f) {//地图显示楼盘标签
                buildingMarkersShown = false
                LogUtils.logWarn("123", "4444")
                //1、 重设标题
                view?.findViewById<TitleView>(R.id.tvFindHouseTitle)?.apply {
                    setBackImage(R.mipmap.icon_map_back)
                }
                viewModel!!.zoom = baiduMap!!.mapStatus.zoom
                viewModel!!.buildingSearchBuildingListResult {
                    //地图移动后展开结果提示框
                    if (isUserChange) {
                        showResultTip(viewModel!!.buildingCardList.size)
                    }
                    this@FindHouseFragment.endCardViews.clear()
                    this@FindHouseFragment.cardViews.clear()
                    updateCardVisibility()
                    refreshBuildingMarkers()
                    refreshAdapters()
                }

            } else {//地图显示房间标签
                LogUtils.logWarn("123", "5555")
                buildingMarkersShown = true
                //1、 重设标题
                view?.findViewById<TitleView>(R.id.tvFindHouseTitle)?.apply {
                    setBackImage(R.drawable.ic_map_title_back)
                }
                if (viewModel!!.searchMapResult != null) {
                    LogUtils.logWarn("123", "6666")
                    viewModel!!.zoom = baiduMap!!.mapStatus.zoom
                    reloadRoomMarkers()
                } else {
                    LogUtils.logWarn("123", "7777")
                    viewModel!!.zoom = baiduMap!!.mapStatus.zoom
                    viewModel!!.getMapInfo {
                        if (isUserChange) {
                            showResultTip(viewModel!!.buildingCardList.size)
                        }

                        //旧的属性更新
                        if (isUserChange) {
                            showResultTip(viewModel!!.getBuildingSize())
                        }
                        reloadRoomMarkers()
                    }
                }
            }
        }
    }

    /**
     * 重设地图，当发生切换城市或者刷新时
     */
    fun resetMap(isUserChange: Boolean) {
        // Redraws everything after a bubble tap or a city change. It clears overlays and map
        // caches, resumes the MapView and fetches buildings again, then hides both card lists.
        // When isUserChange is true and results exist, it pans to the first building at 13.5.
        isLocated = false
        baiduMap?.clear()
        viewModel?.clearAllMarkers()
        baiduMap!!.cleanCache(1)
        baiduMap!!.cleanCache(2)
        view!!.findViewById<MapView>(R.id.mvFindHouseMap).onResume()
        view?.findViewById<TitleView>(R.id.tvFindHouseTitle)?.apply {
            setBackImage(R.mipmap.icon_map_back)
        }
        viewModel!!.buildingSearchBuildingListResult {
            this@FindHouseFragment.endCardViews.clear()
            this@FindHouseFragment.cardViews.clear()
            this@FindHouseFragment.refreshBuildingMarkers()
            Log.w("112233", "22222")
            view!!.findViewById<RecyclerView>(R.id.loopRecycler).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard).adapter!!.notifyDataSetChanged()
            view!!.findViewById<RecyclerView>(R.id.loopRecycler).adapter!!.notifyDataSetChanged()
            if (isUserChange) {
                if (viewModel!!.buildingCardList.isNotEmpty()) {
                    this@FindHouseFragment.animateToLatLng(
                            LatLng(
                                    viewModel!!.buildingCardList[0].lat.toDouble(),
                                    viewModel!!.buildingCardList[0].lng.toDouble()
                            ), zoomThreshold - 0.5f
                    )
                }
            }
        }
    }


    /**
     * Area views zoom to baseZoom - 0.5, that is 13.0, in showMapView and centerOnLatLng; an area
     * fetch records 13.5 in viewModel.zoom.
     */
    private var baseZoom = 13.5f
    /**
     * 切换楼盘、房间标签 控件的zoom值
     */
    private var baseZoom2 = 14f

    /**
     * Builds one building marker view: the alias as label, the selected state from isSelected, and
     * the ring and hot icon when mainPush is "1". lat and lng must be non-null, or the !! throws.
     */
    fun buildBuildingOverlay(position: Int, child: SearchBuildingChildResult): WeakReference<OverlayOptions> {
        val layoutInflater = layoutInflater
        val view = layoutInflater.inflate(R.layout.layout_map_building_marker, null)
        view.findViewById<TextView>(R.id.tvBuildingName).text = child.buildingAlias
        if (child.lbcStatus == "1") {
            // Status "1" adds markerDrawable to the name at a 16dp by 16dp size.
            StringFormatUtils.setCompoundDrawableAt(
                view.findViewById<TextView>(R.id.tvBuildingName),
                markerDrawable, 2,
                DimenUtils.dp2pxAuto(hostActivity!!, 16F),
                DimenUtils.dp2pxAuto(hostActivity!!, 16F)
            )
        }

        view.isSelected = child.isSelected
        if ("1" == child.mainPush) {
            view.findViewById<View>(R.id.vBuildingCycle).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.ivBuildingHot).visibility = View.VISIBLE
        }

        // The marker carries its list position and the mode (defaultMode, 1) in this bundle.
        val infoBundle = Bundle()
        infoBundle.putInt("position", position)
        infoBundle.putInt("type", defaultMode)

        return LocationHelper.getInstance().createMarker(view, LatLng(child.lat!!.toDouble(), child.lng!!.toDouble()), infoBundle)
    }

    /**
     * Clears the view model's record for that position before building the replacement, which the
     * caller then swaps into roomMarkers.
     */
    fun updateMapOverlay(position: Int, result: SearchMapChildResult): WeakReference<OverlayOptions> {
        synchronized(this) {
            viewModel!!.clearRoomMarker(position)
            return createMapOverlay(position, result)
        }
    }

    fun updateBuildingOverlay(position: Int, child: SearchBuildingChildResult): WeakReference<OverlayOptions> {
        viewModel!!.clearBuildingMarker(position)
        return buildBuildingOverlay(position, child)
    }

    /**
     * Also stores the target as buildingLatLng, so the drift test in onMapStatusChangeFinish
     * measures later pans from this point.
     */
    fun animateToLatLng(latLng: LatLng, zoom: Float) {
        viewModel!!.buildingLatLng = latLng
        val mapStatus = MapStatus.Builder()
        mapStatus.target(latLng).zoom(zoom)
        baiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus.build()))
    }

    /**
     * Keeps the current center and leaves buildingLatLng unchanged.
     */
    fun zoomMapTo(zoom: Float) {
        val mapStatus = MapStatus.Builder()
        mapStatus.target(baiduMap!!.getMapStatus().target).zoom(zoom)
        baiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus.build()))
    }

    //---------地图或盘点模式---------
    fun showMapView(show: Boolean) {
        // Returns to map mode with area bubbles. It clears building markers, resets card views and
        // snapshot cards, and zooms to baseZoom - 0.5 (13.0) when the map is not already there,
        // then loads area results. The show argument only sets isBuildingList.
        this.isBuildingList = show
        this.buildingMarkersShown = true
        viewModel!!.clearBuildingMarkers()
        val mapButton = getChildView(R.id.tvFindHouseMap) as TextView
        if (!mapButton.isSelected && hostActivity is MainActivity) {
            (hostActivity as MainActivity).showHomeTab()
        }
        (getChildView(R.id.tvFindHouseTitle) as TitleView?)?.setBackImage(R.mipmap.icon_map_building)
        getChildView(R.id.flBuildingCardInfo)?.visibility = View.GONE
        getChildView(R.id.loopRecycler)?.visibility = View.GONE
        getChildView(R.id.recyclerViewBuildingsCard)?.visibility = View.GONE
        getChildView(R.id.llNoDataRoot)?.visibility = View.GONE
        getChildView(R.id.tvFindHouseMap)?.isSelected = true
        getChildView(R.id.tvFindHouseBuilding)?.isSelected = false
        getChildView(R.id.vFindHouseMapScreen)?.setOnClickListener(null)
        getChildView(R.id.vFindHouseMapScreen)?.visibility = View.GONE
        resetCardPositions()

        if (baiduMap!!.getMapStatus().zoom != baseZoom - 0.5f) {
            cityChanged = true
            bigCardMode = false
            zoomMapTo(baseZoom - 0.5f)
            loadMapInfo()
        } else {
            loadMapInfo()
        }
    }
    /**
     * Measures with UNSPECIFIED only when the view has no size yet, lays it out at the origin at
     * that size and draws it into an ARGB_8888 bitmap. A view that still measures 0 makes
     * createBitmap throw IllegalArgumentException.
     */
    fun captureView(v: View): Bitmap {
        if (v.measuredWidth == 0 || v.measuredHeight == 0) {
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }
        val width = v.measuredWidth
        val height = v.measuredHeight
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.layout(0, 0, width, height)
        v.draw(canvas)
        return bitmap
    }

    private var viewCache: HashMap<Int, View>? = null
    //--------数据处理---------
    fun getChildView(id: Int): View? {
        // Caches findViewById results by id. A null result is looked up again on the next call,
        // and with no view it returns null. onDestroyView clears the cache so that views of a
        // destroyed hierarchy are not handed out.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        if (viewCache!![id] == null) {
            if (view == null) {
                return null
            }
            viewCache!![id] = this.view!!.findViewById(id)
        }
        return viewCache!![id]
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    fun animateCardTransition(start: ArrayList<CardXYBean>, end: ArrayList<CardXYBean>, i: Int) {

    }


    /**
     * Width and height are in dp and converted with DimenUtils.dp2px.
     */
    fun setViewSize(view: View, width: Float, height: Float) {
        var params: ViewGroup.LayoutParams = view.layoutParams
        params.width = DimenUtils.dp2px(hostActivity!!, width)
        params.height = DimenUtils.dp2px(hostActivity!!, height)
        view.layoutParams = params
    }

    /**
     * Applies the slide filters as a new query. It records the event for the current mode, clears
     * data, stack position and overlays, and restarts the chips from the search chip alone when
     * searchStr is set. It then passes filterList to changeFilters and fetches again as a user
     * change.
     */
    fun applyFilters(filterList: ArrayList<HomeSlideResult>) {
        if (buildingMarkersShown) {
            StatEvents.recordEvent("10006", "找房筛选")
        } else {
            if ((getChildView(R.id.tvFindHouseMap) as TextView).isSelected) {
                StatEvents.recordEvent("10015", "地图筛选")
            } else {
                StatEvents.recordEvent("10028", "楼盘筛选")
            }
        }
        viewModel!!.clearData()
        resetCardStack()
        baiduMap?.clear()
        viewModel!!.mFilterList.clear()
        if (viewModel!!.searchStr.length > 0) {
            viewModel!!.searhcFilter.title = viewModel!!.searchStr

            viewModel!!.mFilterList.add(viewModel!!.searhcFilter)
        }

        refreshAdapters()
        viewModel!!.changeFilters(filterList)
        filterAdapter!!.notifyDataSetChanged()
        currentTab = "筛选"
        updateMapByZoom(true)
    }

    /**
     * Works only when MainActivity.checkLogin passes. After the view model changes the collection,
     * a building whose haveCollection is now true shows the confirmation dialog, created once and
     * reused; otherwise the collect_building_fail toast shows.
     */
    fun collectBuilding(child: SearchBuildingChildResult) {
        if ((hostActivity as MainActivity).checkLogin()) {
            viewModel!!.collectBuilding(child) {
                refreshAdapters()
                if (child.haveCollection) {
                    if (dialogView == null) {
                        dialogView = DialogView(hostActivity, false,
                                "楼盘关注成功",
                                "楼盘开盘、变价等相关动态信息将通过消息推送给您。",
                                "知道了")
                                .setConfirmCallback(this, 0)
                    }
                    dialogView?.show()
                } else {
                    hostActivity?.let {
                        Toast.makeText(it, getString(R.string.collect_building_fail), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Index 0 matches the id given to setConfirmCallback when the dialog was created.
     */
    override fun onItemClick(dialog: Dialog?, index: Int) {
        if (index == 0) {
            dialogView!!.dismiss()
        }
    }
}
