/*
 * Shows the user's current position and the building for the selected look-at-schedule card on a
 * Baidu map, joined by a driving route. onCreate first sets up the map, the stacked card list and
 * the trip request, then creates the route search. Loaded trips fill houseList. Each time the
 * visible card changes, or a new location arrives through the Observer callback,
 * updateBuildingMarker replaces the building marker and asks for a driving route. routeListener
 * then draws the first route returned. Nothing is drawn for a building until a location marker
 * exists, so the first location update gates the whole map display.
 */
package com.renbevo.houseclient_product.ui.activity.home

import android.os.Bundle
import android.support.v7.widget.PagerSnapHelper
import android.view.View
import android.widget.RelativeLayout
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.home.LookHouseScheduleAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.LocationHelper
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.StatusBarUtil
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.model.request.BrowseListRequest
import com.renbevo.houseclient_product.model.request.home.LookAtScheduleRequest
import com.renbevo.houseclient_product.model.result.Building.LookHouseBean
import com.renbevo.houseclient_product.model.result.Building.LookHouseScheduleResult
import com.renbevo.houseclient_product.model.viewmode.home.SheduleViewMode
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.view.Pile.StackLayoutManager
import com.renbevo.houseclient_product.ui.view.overlay.DrivingRouteOverlay
import kotlinx.android.synthetic.main.activity_look_at_schedule.*
import kotlinx.android.synthetic.main.item_map_biulding_marker.view.*
import kotlinx.android.synthetic.main.item_surround_marker.view.*
import org.jetbrains.anko.startActivity
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer

class LookAtScheduleActivity : BaseActivity<SheduleViewMode>(), BaseQuickAdapter.OnItemClickListener, Observer {

    /**
     * The single building marker on the map; it is replaced, never stacked, and is treated as a
     * Marker when removed.
     */
    private var buildingMarker: Overlay? = null
    /**
     * Start-point marker made from the latest location; updateBuildingMarker does nothing while
     * this is null.
     */
    private var locationMarker: Overlay? = null
    private var adapter: LookHouseScheduleAdapter? = null
    private val houseList = ArrayList<LookHouseBean>()
    /**
     * Position of the card now shown; it indexes houseList and is used to redraw the building
     * after location changes.
     */
    private var stackIndex = 0
    private var routeSearch: RoutePlanSearch? = null
    private var baiduMap: BaiduMap? = null
    private var mLocationCenter = LatLng(31.235929, 121.480540)
    private var request = BrowseListRequest()
    /**
     * Only the most recent driving route is kept; each new result removes the previous overlay
     * first.
     */
    private var routeOverlay: DrivingRouteOverlay? = null

    private fun initView() {
        //设置标题栏的状态栏
        val back_params = ivLookScheduleListBack.layoutParams as RelativeLayout.LayoutParams
        // Pushes the back button below the status bar, for example a 24px status bar plus 9dp.
        back_params.topMargin = StatusBarUtil.getStatusBarHeight(this) + DimenUtils.dp2pxAuto(this, 9f)
        ivLookScheduleListBack.layoutParams = back_params

        baiduMap = mvScheduleMap?.map
        mvScheduleMap?.showZoomControls(false)
        baiduMap?.uiSettings?.isOverlookingGesturesEnabled = false
        baiduMap?.uiSettings?.isRotateGesturesEnabled = false

        // The position callback only acts when the position really changes and lies within
        // houseList, so repeated reports for the same card do not trigger new route searches.
        val layoutManager = StackLayoutManager((activity!!),
                0, { position ->
            if (stackIndex != position) {
                stackIndex = position
                if (position > -1 && position < houseList.size) {
                    updateBuildingMarker(houseList[position])
                }
            }
        },
                { list ->

                })

        // Equal min and max scale keep every stacked card at full size.
        layoutManager.setMinScale(1.00f)
        layoutManager.setMaxScale(1.00f)
        layoutManager.setBottomOffset(0)
        layoutManager.setBaseOffset(DimenUtils.dp2px(this, 0f).toFloat())
        rvLookAtSchedule.layoutManager = layoutManager

        if (adapter == null) {
            // The chat callback passes the card's user name and id through
            // StringFormatUtils.orEmpty before opening the conversation for that position.
            adapter = LookHouseScheduleAdapter(R.layout.item_look_at_schedule_list, houseList, { position: Int, item: LookHouseBean ->
                val userName = StringFormatUtils.orEmpty(item.baseUserSimple?.userName)!!
                val ryUserId = StringFormatUtils.orEmpty(item.baseUserSimple?.ryUserId)!!
                openConversation(userName, ryUserId, position)
            })
        }
        rvLookAtSchedule.adapter = adapter
        adapter!!.setOnItemClickListener(this)
        val snapHelper = PagerSnapHelper()
        rvLookAtSchedule.onFlingListener = null
        snapHelper.attachToRecyclerView(recyclerView)

        loadHouseSchedule()
    }

    private fun loadHouseSchedule() {
        val getNewHouseStoreIdsCall = apiStores
                .getTripsByThreeDate(AESUtil.getRequestString(LookAtScheduleRequest()))
        httpRequest(getNewHouseStoreIdsCall,
                { result ->
                    houseList.clear()
                    if (result != null && result.list != null && !result.list!!.isEmpty()) {
                        houseList.addAll(result?.list!!)
                    }
                    // The layout manager is reset before notifying the adapter so the stack starts
                    // again from the first card of the new list.
                    val layoutManager = rvLookAtSchedule.layoutManager as StackLayoutManager
                    layoutManager.reset()
                    adapter!!.notifyDataSetChanged()
                    if (!houseList.isEmpty()) {
                        // Shows the first trip's building straight away, then aligns stackIndex
                        // with it.
                        updateBuildingMarker(houseList[0])
                        stackIndex = 0
                    }
                },
                {
                },
                {
                }, LookHouseScheduleResult::class.java)
    }


    private fun setupRouteSearch() {
        // Restarting location leads to a fresh update() call, which places the start marker that
        // building markers depend on.
        LocationHelper.getInstance().restartLocation()

        routeSearch = RoutePlanSearch.newInstance()
        // The listener must be set before drawDrivingRoute issues any drivingSearch, or results
        // would be dropped.
        routeSearch!!.setOnGetRoutePlanResultListener(routeListener)

        ivLookScheduleListBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignores taps that AppUtils.isClickAllowed rejects, so rapid taps do not call
                // finish repeatedly.
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                finish()
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_look_at_schedule)
        initView()
        setupRouteSearch()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the route search and the map view together with the activity.
        routeSearch?.destroy()
        mvScheduleMap?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Removing the observer here and adding it in onResume limits location-driven marker and
        // route updates to when the activity is in the foreground.
        LocationHelper.getInstance().deleteObserver(this)
        mvScheduleMap?.onPause()
    }

    override fun onResume() {
        super.onResume()
        LocationHelper.getInstance().addObserver(this)
        mvScheduleMap?.onResume()
    }

    override fun update(o: Observable?, arg: Any?) {
        // The argument is expected to be a BDLocation; any other type throws a ClassCastException
        // here.
        arg as BDLocation
        // The new position is stored on the view model, where drawDrivingRoute reads it as the
        // route start.
        viewModel!!.latLng = LatLng(arg.latitude, arg.longitude)
        locationMarker?.remove()
        // The old start marker is removed before a new one is added, so only one start marker
        // exists.
        locationMarker = createLocationMarker("起", false, viewModel!!.latLng)
        // Redraws the current building so its route starts from the new location.
        if (stackIndex > -1 && stackIndex < houseList.size) {
            updateBuildingMarker(houseList[stackIndex])
        }
    }

    override fun createViewModel(): SheduleViewMode {
        return SheduleViewMode()
    }

    /**
     * -----------------------------------------   百度路径规划监听   -----------------------------------------
     */
    private val routeListener = object : OnGetRoutePlanResultListener {
        override fun onGetWalkingRouteResult(p0: WalkingRouteResult?) {
        }

        override fun onGetTransitRouteResult(p0: TransitRouteResult?) {
        }

        override fun onGetMassTransitRouteResult(p0: MassTransitRouteResult?) {
        }

        // The old route is removed even when the new result has no route lines, so the map then
        // shows no route.
        override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult) {
            routeOverlay?.removeFromMap()
            routeOverlay = DrivingRouteOverlay(getBaiduMap())
            if (drivingRouteResult.routeLines.isNotEmpty()) {
                // Only the first route line is drawn, and the map zooms to fit it.
                routeOverlay?.setData(drivingRouteResult.routeLines[0])
                routeOverlay?.addToMap()
                routeOverlay?.zoomToSpan()
            }
        }

        override fun onGetIndoorRouteResult(p0: IndoorRouteResult?) {
        }

        override fun onGetBikingRouteResult(p0: BikingRouteResult?) {
        }
    }

    /**
     * -----------------------------------------   自定义覆盖物   -----------------------------------------
     */
    private fun drawDrivingRoute(lng: LatLng?) {
        // A route needs both a known start, set in update(), and a building point.
        if (viewModel!!.latLng != null && null != lng) {
            val stNode = PlanNode.withLocation(viewModel!!.latLng)
            val enNode = PlanNode.withLocation(lng)
            routeSearch?.drivingSearch(DrivingRoutePlanOption().from(stNode).to(enNode))
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Opens the building details for the tapped trip, passing its buildingId.
        startActivity<BuildingDetailsActivity>("buildingId" to houseList[position].buildingId)
    }

    private fun updateBuildingMarker(bean: LookHouseBean?) {
        // Locks on the activity so marker replacement from card changes and location updates does
        // not interleave.
        synchronized(this) {
            if (bean != null && locationMarker != null) {
                try {
                    // The lat and lng values are parsed as doubles. A missing or non-numeric value
                    // throws and is caught below, which leaves the previous marker and route
                    // unchanged.
                    val mapPoint = LatLng(bean.buildingBaseInfo?.lat!!.toDouble(), bean.buildingBaseInfo?.lng!!.toDouble())
                    if (buildingMarker != null) {
                        // The icon bitmap is recycled before the marker is removed so its memory
                        // is released.
                        val marker = buildingMarker as Marker
                        if (marker.icon != null) {
                            marker.icon!!.recycle()
                        }
                        marker.remove()
                    }
                    val markerOptions = createBuildingOverlayOptions(mapPoint, bean)
                    buildingMarker = baiduMap?.addOverlay(markerOptions.get())
                    // Each marker update also starts a new driving search toward this building.
                    drawDrivingRoute(mapPoint)
                } catch (e: Exception) {
                }
            }
        }
    }

    fun createLocationMarker(name: String, isShow: Boolean, mapPoint: LatLng?): Overlay? {
        // A null point returns null, so callers get no marker.
        mapPoint ?: return null
        val view = layoutInflater.inflate(R.layout.item_surround_marker, null)
        view.tvSurroundMarketTab.text = name
        // The selected state is taken from isShow; update() passes false for the start marker.
        view.isSelected = isShow
        // 创建自定义View覆盖物
        val markerIcon = BitmapDescriptorFactory.fromView(view)
        val markerExtra = Bundle()
        // 创建覆盖物参数
        val markerOptions = MarkerOptions()
                .position(mapPoint)
                .icon(markerIcon)
                .extraInfo(markerExtra)
// 添加 Marker 覆盖物
        return baiduMap?.addOverlay(markerOptions)
    }

    /**
     * Requires bean and its buildingBaseInfo to be non-null; the !! checks throw otherwise, and
     * updateBuildingMarker catches that.
     */
    fun createBuildingOverlayOptions(latLng: LatLng, bean: LookHouseBean?):
            WeakReference<OverlayOptions> {
        // 创建自定义View覆盖物
        val buildingView = layoutInflater.inflate(R.layout.item_map_biulding_marker, null)
        buildingView!!.tvBuildingName.text = bean!!.buildingBaseInfo!!.buildingAlias
        buildingView.isSelected = true
        // Only a mainPush value of "1" shows the ring and hot icon on the building marker.
        if ("1" == bean.buildingBaseInfo!!.mainPush) {
            buildingView.vBuildingCycle.visibility = View.VISIBLE
            buildingView.ivBuildingHot.visibility = View.VISIBLE
        }
// 创建覆盖物参数
        val markerExtra = Bundle()
        // Building the marker options is left to LocationHelper.createMarker, using the inflated
        // view and point.
        return LocationHelper.getInstance().createMarker(buildingView, latLng, markerExtra)
    }

    /**
     * -----------------------------------------   set和get   -----------------------------------------
     */
    fun setStackIndex(stackIndex: Int) {
        // Setting the index does not move the marker or route; it only changes which card later
        // location updates redraw.
        this.stackIndex = stackIndex
    }

    fun getStackIndex(): Int {
        return stackIndex
    }
    fun getRouteOverlay(): DrivingRouteOverlay? {
        return routeOverlay
    }

    /**
     * routeListener uses this map to build each DrivingRouteOverlay; it is null until initView has
     * run.
     */
    fun getBaiduMap(): BaiduMap? {
        return baiduMap
    }
    /**
     * Replacing the overlay here does not remove the old one from the map.
     */
    fun setRouteOverlay(m: DrivingRouteOverlay?) {
        routeOverlay = m
    }
}
