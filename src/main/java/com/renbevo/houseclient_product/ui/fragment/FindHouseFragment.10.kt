package com.renbevo.houseclient_product.ui.fragment

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.home.FindHouseFilterAdapter
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.LocationHelper
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.widget.DialogView
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.model.CardXYBean
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.model.result.Building.SearchMapChildResult
import com.renbevo.houseclient_product.model.result.home.HomeSlideResult
import com.renbevo.houseclient_product.model.viewmode.home.FindHouseViewMode
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.view.TitleView
import java.lang.ref.WeakReference
import java.util.Observer

// This file holds part of FindHouseFragment: the building and map overlay helpers,
// the filter handling, the dialog callbacks and the child view cache.
// Members used here and declared in other parts of the class:
// loadMapInfo()
// refreshAdapters()
// createMapOverlay(position: Int, result: SearchMapChildResult): WeakReference<OverlayOptions>
// resetCardPositions()
// resetCardStack()
// updateMapByZoom(show: Boolean)
class FindHouseFragment : BaseFragment<FindHouseViewMode>(), View.OnClickListener, Observer, DialogItemListener {

    private var backgroundDrawable: Drawable? = null
    var dialogView: DialogView? =  null
    private var baseZoom = 13.5f
    private var baseZoom2 = 14f
    private var filterAdapter: FindHouseFilterAdapter?= null

    fun buildBuildingOverlay(position: Int, child: SearchBuildingChildResult): WeakReference<OverlayOptions> {
        val layoutInflater = layoutInflater
        val view = layoutInflater.inflate(R.layout.layout_map_building_marker, null)
        view.findViewById<TextView>(R.id.tvBuildingName).text = child.buildingAlias
        if (child.lbcStatus == "1") {
            // Status "1" adds backgroundDrawable to the name at a 16dp by 16dp size.
            StringFormatUtils.setCompoundDrawableAt(
                view.findViewById<TextView>(R.id.tvBuildingName),
                backgroundDrawable, 2,
                DimenUtils.dp2pxAuto(hostActivity!!, 16F),
                DimenUtils.dp2pxAuto(hostActivity!!, 16F)
            )
        }

        view.isSelected = child.isSelected
        if ("1" == child.mainPush) {
            view.findViewById<View>(R.id.vBuildingCycle).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.ivBuildingHot).visibility = View.VISIBLE
        }

        // The marker carries its list position and the mode (defaultMode, 0) in this bundle.
        val infoBundle = Bundle()
        infoBundle.putInt("position", position)
        infoBundle.putInt("type", defaultMode)

        return LocationHelper.getInstance().createMarker(view, LatLng(child.lat!!.toDouble(), child.lng!!.toDouble()), infoBundle)
    }

    private var baiduMap: BaiduMap?= null
    private val defaultMode = 0
    private var currentTab: String = ""
    fun updateMapOverlay(position: Int, result: SearchMapChildResult): WeakReference<OverlayOptions> {
        // Clearing the old marker and creating the new one happen under the fragment's lock, so
        // callers that also lock on the fragment cannot run between them.
        synchronized(this) {
            viewModel!!.clearRoomMarket(position)
            return createMapOverlay(position, result)
        }
    }

    fun updateBuildingOverlay(position: Int, child: SearchBuildingChildResult): WeakReference<OverlayOptions> {
        viewModel!!.clearBuildMarket(position)
        return buildBuildingOverlay(position, child)
    }

    fun animateToLatLng(latLng: LatLng, zoom: Float) {
        viewModel!!.setBuildingLatLng(latLng)
        val mapStatus = MapStatus.Builder()
        mapStatus.target(latLng).zoom(zoom)
        baiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus.build()))
    }

    fun zoomMapTo(zoom: Float) {
        val mapStatus = MapStatus.Builder()
        mapStatus.target(baiduMap!!.getMapStatus().target).zoom(zoom)
        baiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus.build()))
    }

    private var isBuildingList = false
    //---------地图或盘点模式---------
    fun showMapView(show: Boolean) {
        this.isBuildingList = show
        this.buildingMarkersShown = true
        viewModel!!.clearBuildingMarkets()
        val mapButton = getChildView(R.id.tvFindHouseMap) as TextView
        if (!mapButton.isSelected && hostActivity is MainActivity) {
            (hostActivity as MainActivity).onMapModeSelected()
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

        // Map mode targets baseZoom - 0.5f, i.e. 13.5 - 0.5 = 13.0, an exact float, so the
        // equality check matches a map already at that level. Only a real zoom change resets
        // cityChanged and bigCardMode; the data loads either way.
        if (baiduMap!!.getMapStatus().zoom != baseZoom - 0.5f) {
            cityChanged = true
            bigCardMode = false
            zoomMapTo(baseZoom - 0.5f)
            loadMapInfo()
        } else {
            loadMapInfo()
        }
    }
    fun captureView(v: View): Bitmap {
        // Measures with UNSPECIFIED only when the view has not been measured yet, e.g. a freshly
        // inflated marker that was never attached.
        if (v.measuredWidth == 0 || v.measuredHeight == 0) {
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }
        val width = v.measuredWidth
        val height = v.measuredHeight
        // Bitmap.createBitmap throws on a zero width or height. ARGB_8888 uses 4 bytes per pixel,
        // so a 100x40 view takes 16,000 bytes.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Lays the view out at the origin so it draws at the bitmap's top-left corner.
        v.layout(0, 0, width, height)
        v.draw(canvas)
        return bitmap
    }

    internal var buildingMarkersShown = false

    private var viewCache5: HashMap<Int, View>? = null
    //--------数据处理---------
    fun getChildView(id: Int): View? {
        if (viewCache5 == null) {
            viewCache5 = HashMap()
        }
        // HashMap lookups give null both for a missing key and for a stored null, so an id that
        // findViewById did not resolve is looked up again on every call instead of being cached.
        if (viewCache5!![id] == null) {
            // Before onCreateView or after onDestroyView there is no hierarchy to search, so
            // callers get null and nothing is cached.
            if (view == null) {
                return null
            }
            viewCache5!![id] = this.view!!.findViewById(id)
        }
        return viewCache5!![id]
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing makes the next getChildView
        // search the new one.
        clearViewCache()
    }

    fun clearViewCache() {
        if (viewCache5 != null) {
            viewCache5!!.clear()
        }
    }

    fun animateCardTransition(start: ArrayList<CardXYBean>, end: ArrayList<CardXYBean>, i: Int) {

    }


    fun setViewSize(view: View, width: Float, height: Float) {
        var params: ViewGroup.LayoutParams = view.layoutParams
        // width and height are in dp and are converted to pixels for the host activity.
        params.width = DimenUtils.dp2px(hostActivity!!, width)
        params.height = DimenUtils.dp2px(hostActivity!!, height)
        view.layoutParams = params
    }

    fun applyFilters(filterList: ArrayList<HomeSlideResult>) {
        // The stat event depends on the mode: building markers shown, then map tab selected,
        // otherwise building list.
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
        // The search term filter, when present, is added first so it heads the rebuilt list before
        // changeFilters applies the new selection.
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

    private var cityChanged = false
    private var bigCardMode = false
    private var cardList: ArrayList<CardXYBean> = arrayListOf()

    fun collectBuilding2(child: SearchBuildingChildResult) {
        if (checkStatus()) {
            viewModel!!.collectBuilding(child) {
                refreshAdapters()
                if (child.haveCollection) {
                    // The dialog is built once and reused for later successful follows.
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

    override fun onItemClick(dialog: Dialog?, index: Int) {
        // Index 0 is the confirm callback registered on the follow dialog.
        if (index == 0) {
            dialogView!!.dismiss()
        }
    }
}
