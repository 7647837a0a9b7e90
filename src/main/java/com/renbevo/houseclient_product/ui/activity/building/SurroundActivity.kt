/*
 * Shows a building's surrounding facilities as a Baidu map with lettered markers, plus a list of
 * nearby points of interest grouped by category tabs. onCreate builds seven tabs, sets up the map
 * and the search listener, then reads the building's coordinates from intent extras, creates the
 * list adapter and starts a first search for the first tab. Each search result clears the map,
 * redraws the building marker, refills dataList and adds one marker per result, so overlayList
 * stays index-aligned with dataList. Tapping a list item swaps the old and new markers for
 * unselected and selected versions, tracked by choosePosition. initMap must run before initData,
 * because initData's camera move and search dereference baiduMap and poiSearch.
 */
package com.renbevo.houseclient_product.ui.activity.building

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.adapter.home.SurroundAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import kotlinx.android.synthetic.main.activity_surround.*
import kotlinx.android.synthetic.main.item_surround_building.view.*
import kotlinx.android.synthetic.main.item_surround_market.view.*
import kotlinx.android.synthetic.main.item_surround_tab.view.*

/**
 * @Description 描述：周边配套
 *
 */
class SurroundActivity : BaseActivity<BaseViewModel>() {

    // Counter passed to createTabView so the tabs get positions 0 to 6 in the order they are
    // added.
    private var tabIndex = 0
    var baiduMap: BaiduMap? = null
    private var poiSearch: PoiSearch? = null
    // Set only when both the lat and lng extras are non-empty; the search listener dereferences it
    // with !!.
    var latLng: LatLng? = null
    // Stays null when the coordinates are missing, because initData returns before creating it;
    // tab clicks check this and skip searching.
    var adapter: SurroundAdapter? = null
    // 1 for the first two tabs and 0 for the rest; copied into adapter.type on each tab click.
    var type = 0
    private var lat: String? = null
    private var lng: String? = null
    var name: String? = null
    var hot: String? = null
    var address: String? = null
    // Passed to the adapter and refilled in place by the search handler before notifying it.
    var dataList = ArrayList<PoiInfo>()
    // Entry i is the marker for dataList[i]; the item click logic relies on this index alignment
    // when it replaces markers.
    var overlayList = ArrayList<Overlay>()
    // -1 means no item is selected; it is reset after every new search result.
    var choosePosition = -1
    var buildingId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_surround)
        initView()
        initMap()
        initData()
        setOnClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Starts a timed event with the same id that onPause ends, so each resume-to-pause span is
        // measured.
        StatEvents.startEvent("10097", "楼盘周边停留时长")
    }

    override fun onPause() {
        super.onPause()
        StatEvents.endEvent("10097", "楼盘周边停留时长")
    }

    override fun onDestroy() {
        // The search object is released and nulled before the map view is destroyed.
        poiSearch?.destroy()
        poiSearch = null
        mvSurroundMap.onDestroy()
        super.onDestroy()
    }

    private fun setOnClickListeners() {
        tvBtnConsultPhone.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            if (isLoggedIn()) {
                StatEvents.recordEvent("10053", "楼盘周边电话咨询")
            }
            // Both consult buttons call getHousekeeper with the same arguments, except that the
            // phone button passes a trailing 1; the stat event is recorded only for logged-in
            // users, but the call happens either way.
            getHousekeeper(2, null, buildingId, null, 1) {}
        }

        tvBtnConsultOnline.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            if (isLoggedIn()) {
                StatEvents.recordEvent("10054", "楼盘周边在线咨询")
            }
            getHousekeeper(2, null, buildingId, null) {}
        }
    }

    private fun initView() {
        // The tabs are added in order, so each view's index in llSurroundTabs equals the position
        // it was created with; position 0 starts selected, matching the first search in initData.
        llSurroundTabs.addView(createTabView(tabIndex++, "公交"))
        llSurroundTabs.addView(createTabView(tabIndex++, "地铁"))
        llSurroundTabs.addView(createTabView(tabIndex++, "学校"))
        llSurroundTabs.addView(createTabView(tabIndex++, "医院"))
        llSurroundTabs.addView(createTabView(tabIndex++, "银行"))
        llSurroundTabs.addView(createTabView(tabIndex++, "商超"))
        llSurroundTabs.addView(createTabView(tabIndex++, "美食"))

        StringFormatUtils.setCompoundDrawableAt(tvSurroundAddress, ContextCompat.getDrawable(this, R.drawable.ic_address_purple), 0, DimenUtils.dp2px(this, 11f), DimenUtils.dp2px(this, 15f))
        StringFormatUtils.setCompoundDrawableAt(tvSurroundShow, ContextCompat.getDrawable(this, R.drawable.ic_arrow_down_white), 2, DimenUtils.dp2px(this, 6.5f), DimenUtils.dp2px(this, 4f))

        tvSurroundShow.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            // Selected means the map is expanded: the list is hidden and the map takes weight 1
            // with height 0 to fill the space. Unselected restores the list and a fixed 212dp map
            // height.
            if (tvSurroundShow.isSelected) {
                tvSurroundShow.isSelected = false
                rvSurroundInfo.visibility = View.VISIBLE
                val layoutParams = mvSurroundMap.layoutParams as LinearLayout.LayoutParams
                layoutParams.weight = 0f
                layoutParams.height = DimenUtils.dp2px(this, 212f).toInt()
                mvSurroundMap.layoutParams = layoutParams
            } else {
                tvSurroundShow.isSelected = true
                rvSurroundInfo.visibility = View.GONE
                val layoutParams = mvSurroundMap.layoutParams as LinearLayout.LayoutParams
                layoutParams.weight = 1f
                layoutParams.height = 0
                mvSurroundMap.layoutParams = layoutParams
            }
        }
    }

    fun initMap() {
        baiduMap = mvSurroundMap.map
        mvSurroundMap.showZoomControls(false)
        // Zoom is limited to levels 8 through 16, and the tilt and rotate gestures are turned off.
        baiduMap?.setMaxAndMinZoomLevel(16.0f, 8.0f)
        baiduMap?.uiSettings?.run {
            isOverlookingGesturesEnabled = false
            isRotateGesturesEnabled = false
        }
        //初始化搜索模块，注册事件监听
        poiSearch = PoiSearch.newInstance()
        poiSearch!!.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiResult(result: PoiResult?) {
                (rvSurroundInfo.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                dataList.clear()

                // Every entry was added from MarkerOptions, so the cast holds; removeMarker also
                // recycles each icon.
                for (i in 0 until overlayList.size) {
                    val marker = overlayList[i] as Marker
                    removeMarker(marker)
                }
                overlayList.clear()
                choosePosition = -1

                // clear() removes every overlay, including the building marker, so it is recreated
                // here; isHot is true only when the hot extra equals "0", which shows the badge
                // and circle.
                baiduMap!!.clear()
                createBuildingMarker(hot.equals("0"), true, latLng!!, name!!)
                // A null allPoi leaves dataList empty, so only the building marker is drawn and
                // the list is empty.
                if (result?.allPoi != null) {
                    dataList.addAll(result.allPoi)
                }
                for (i in 0 until dataList.size) {
                    // Marker i is labelled 'A' + i; with a page capacity of 10, one page gives the
                    // letters A to J.
                    overlayList.add(createPoiMarker(i, false, dataList[i].location)!!)
                }
                // count tracks the tapped row (item clicks set it to the position), so -1 resets
                // it for the new list.
                adapter!!.count = -1
                adapter!!.notifyDataSetChanged()

                LogUtils.logWarn("123", "111p0 = $result")
            }

            // The remaining callbacks only log their results.
            override fun onGetPoiDetailResult(result: PoiDetailResult?) {
                LogUtils.logWarn("123", "222p0 = $result")
            }

            override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {
                LogUtils.logWarn("123", "444p0 = $result")
            }

            override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {
                LogUtils.logWarn("123", "333p0 = $result")
            }
        })
    }

    private fun initData() {
        lat = intent.getStringExtra("lat")
        lng = intent.getStringExtra("lng")
        name = intent.getStringExtra("name")
        hot = intent.getStringExtra("hot")
        address = intent.getStringExtra("address")
        buildingId = intent.getStringExtra("buildingId")

        // The label starts from a fixed string resource, and the address is appended only when
        // present.
        tvSurroundAddress.text = resources.getString(R.string.suround)
        if (!address.isNullOrEmpty()) {
            tvSurroundAddress.append(address)
        }
        // Without both coordinates there is no camera move, no adapter and no search, so tab
        // clicks only change the highlight.
        if (lat.isNullOrEmpty() || lng.isNullOrEmpty()) return
        latLng = LatLng(lat!!.toDouble(), lng!!.toDouble())
        moveMapCamera(latLng!!, 15.0f)

        adapter = SurroundAdapter(this, dataList)
        adapter!!.lat = latLng!!.latitude
        adapter!!.lng = latLng!!.longitude
        adapter!!.mOnItemClickListener = object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (!AppUtils.isClickAllowed()) return
                adapter!!.count = position
                adapter!!.notifyDataSetChanged()
                // Tapping the row that is already selected changes nothing on the map.
                if (choosePosition != position) {
                    // Example: with A (0) selected, tapping C (2) replaces index 0 with an
                    // unselected A marker, replaces index 2 with a selected C marker and sets
                    // choosePosition to 2.
                    if (choosePosition != -1) {
                        val lastMarker = overlayList[choosePosition]
                        overlayList.remove(lastMarker)
                        removeMarker(lastMarker as Marker)
                        lastMarker.remove()
                        overlayList.add(choosePosition, createPoiMarker(choosePosition, false, dataList[choosePosition].location)!!)
                    }
                    val marker = overlayList[position]
                    overlayList.remove(marker)
                    marker.remove()
                    overlayList.add(position, createPoiMarker(position, true, dataList[position].location)!!)

                    choosePosition = position
                }
            }
        }
        rvSurroundInfo.layoutManager = LinearLayoutManager(this)
        rvSurroundInfo.adapter = adapter
        // Type 1 matches the first tab, which is also the first keyword searched.
        adapter!!.type = 1

        searchPoi("公交")
    }

    private fun createTabView(position: Int, title: String): View {
        val view = layoutInflater.inflate(R.layout.item_surround_tab, null)
        // Only the first tab starts with its tip visible and its label selected.
        if (position == 0) {
            view.tvTabSurroundTip.visibility = View.VISIBLE
            view.tvTabSurroundTab.isSelected = true
        } else {
            view.tvTabSurroundTip.visibility = View.GONE
        }
        view.tvTabSurroundTab.text = title
        view.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            if (llSurroundTabs != null) {
                if (llSurroundTabs.childCount > 0) {
                    // arrowX is the summed width of the tabs before this one plus half of this
                    // tab's width minus 35dp. Example: 120px tabs, 35dp = 70px and position 3 give
                    // 360 + 25 = 385.
                    var arrowX = 0
                    for (i in 0 until llSurroundTabs.childCount) {
                        if (i == position) {
                            llSurroundTabs.getChildAt(i).tvTabSurroundTip.visibility = View.VISIBLE
                            llSurroundTabs.getChildAt(i).tvTabSurroundTab.isSelected = true
                        } else {
                            llSurroundTabs.getChildAt(i).tvTabSurroundTip.visibility = View.GONE
                            llSurroundTabs.getChildAt(i).tvTabSurroundTab.isSelected = false
                        }
                        if (i < position) {
                            arrowX += llSurroundTabs.getChildAt(i).measuredWidth
                        } else if (i == position) {
                            arrowX += ((llSurroundTabs.getChildAt(i).measuredWidth - DimenUtils.dp2px(this, 35f).toInt()) / 2)
                        }
                    }
                    // Scrolls so the tab sits near the middle: with a 720px scroll view and 24dp =
                    // 48px, 385 - (360 - 48) = 73. Position 0 gives a negative value, which is
                    // clamped to 0.
                    var surroundTabsDistanceX = arrowX - (hsvSurroundTabs.measuredWidth / 2 - DimenUtils.dp2px(this, 24f).toInt())
                    if (surroundTabsDistanceX < 0) {
                        surroundTabsDistanceX = 0
                    }
                    hsvSurroundTabs.smoothScrollTo(surroundTabsDistanceX, 0)
                }
            }
            if (adapter == null) return@setOnClickListener
            // Positions 0 and 1 are the first two tabs added in initView.
            type = if (position == 0 || position == 1) 1 else 0
            adapter!!.type = type
            // The keyword is the tab's own title text.
            searchPoi(view.tvTabSurroundTab.text.toString())
        }
        return view
    }

    fun searchPoi(keyword: String) {
        var searchKeyword = keyword
        // The "商超" tab is searched as "购物"; every other title is searched unchanged.
        if (keyword == "商超") {
            searchKeyword = "购物"
        }
        val radius = 10
        // radius * 1000 passes 10000 as the radius, centred on latLng, with up to 10 results per
        // page.
        poiSearch!!.searchNearby(
                PoiNearbySearchOption()
                        .location(latLng)
                        .keyword(searchKeyword)
                        .radius(radius * 1000) // 指定查询范围
                        .pageCapacity(10))
    }

    // Renders the inflated view into the marker's bitmap and stores the index in extraInfo. It
    // returns null if baiduMap is null, and callers apply !! to the result.
    fun createPoiMarker(position: Int, isSelect: Boolean, point: LatLng): Overlay? {
        val view = layoutInflater.inflate(R.layout.item_surround_market, null)
        // Example: position 0 gives "A" and position 2 gives "C".
        view.tvSurroundMarketTab.text = ('A' + position).toString()
        view.isSelected = isSelect
        val bitmap = BitmapDescriptorFactory.fromView(view)
        var bundle=Bundle()
        bundle.putInt("position",position)
       return baiduMap?.addOverlay(MarkerOptions().position(point)//设置覆盖物的坐标位置
                .icon(bitmap)
                .extraInfo(bundle))
    }

    // Stores position -1 in extraInfo, which sets the building marker apart from the POI markers
    // at indexes 0 and up.
    fun createBuildingMarker(isHot: Boolean, isSelect: Boolean, point: LatLng, name: String): Overlay? {
        val view = layoutInflater.inflate(R.layout.item_surround_building, null)
        view.tvBuildingName.text = name
        view.isSelected = isSelect
        if (isHot) {
            view.ivBuildingHot.visibility = View.VISIBLE
            view.vBuildingCycle.visibility = View.VISIBLE
        } else {
            view.ivBuildingHot.visibility = View.GONE
            view.vBuildingCycle.visibility = View.GONE
        }
        val bitmap = BitmapDescriptorFactory.fromView(view)
        var bundle=Bundle()
        bundle.putInt("position",-1)
        return baiduMap?.addOverlay(MarkerOptions().position(point)//设置覆盖物的坐标位置
                .icon(bitmap)
                .extraInfo(bundle))
    }

    // Recycles the icon's bitmap and clears the bound bundle before taking the marker off the map.
    fun removeMarker(marker: Marker) {
        // 回收icon资源
        marker.icon?.recycle()
        // 清空与Marker绑定的数据
        marker.extraInfo?.clear()
        marker.extraInfo = null
        marker.remove()
    }

    fun moveMapCamera(latLng: LatLng, mapZoom: Float) {
        val builder = MapStatus.Builder()
        builder.target(latLng).zoom(mapZoom)
        // Animates to the target; initData uses zoom 15, inside the 8 to 16 range set in initMap.
        baiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }
}
