package com.renbevo.houseclient_product.ui.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.model.LatLng
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LocationHelper
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.widget.DialogView
import com.renbevo.houseclient_product.model.CardXYBean
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.model.result.home.CityResult
import com.renbevo.houseclient_product.model.viewmode.home.FindHouseViewMode
import com.renbevo.houseclient_product.ui.activity.building.CitySelectionActivity
import com.renbevo.houseclient_product.ui.activity.home.LookAtScheduleActivity
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.anim.AnimatorPath
import com.renbevo.houseclient_product.ui.view.Pile.StackLayoutManager
import java.util.HashMap
import java.util.Observer
import kotlinx.android.synthetic.main.fragment_findhouse2.*
import org.jetbrains.anko.internals.AnkoInternals

class FindHouseFragment : BaseFragment<FindHouseViewMode>(), View.OnClickListener, Observer, DialogItemListener {

    private var animatorPath: AnimatorPath? = null
    private var cachedView: View? = null
    private var baiduMap: BaiduMap? = null
    private var cityChanged = false
    private var hasLoaded = false
    private var animating = false
    private var hidingTab = false
    private var dialogView: DialogView? = null
    private var buildingMarkersShown = false
    private var viewCache2: HashMap<Int, View> = HashMap()
    private var cardViewCache: HashMap<Int, View> = HashMap()
    private var cardsInitialized = false
    private var cardList: ArrayList<CardXYBean> = ArrayList()
    private var buildingCards: ArrayList<CardXYBean> = ArrayList()

    override fun onClick(v: View?) {
        if (!AppUtils.isClickAllowed()) return

        when (v?.id) {
            R.id.llFindHouseCity -> {
                val intent = Intent(activity!!, CitySelectionActivity::class.java)
                if (viewModel!!.location != null) {
                    intent.putExtra("name", viewModel!!.location!!.city)
                }
                // The chosen city comes back under request code 291; the result handler must check
                // the same value.
                startActivityForResult(intent, 291)
            }
            R.id.tvFindHouseBuilding -> {
                // Ignored while already in building mode or while a card or tab animation runs, so
                // two transitions never overlap.
                if (tvFindHouseBuilding.isSelected) return
                if (animating || hidingTab) return

                logCurrentStay()
                logCardStayNoBundle()
                StatEvents.recordEvent("10012", "切换到楼盘模式")

                // The host's tab is switched only when this fragment sits in MainActivity.
                hostActivity.let {
                    if (isAttachedToMain && it is MainActivity) {
                        it.showBuildingTab()
                    }
                }

                cityChanged = true

                // Leftover card animations are stopped before the new transition starts on the
                // same views.
                cvEndView.clearAnimation()
                cvMidView.clearAnimation()
                cvStartView.clearAnimation()
                tvFindHouseMap?.setSelected(false)
                tvFindHouseBuilding?.setSelected(true)

                vFindHouseMapScreen.visibility = View.VISIBLE

                animateCardTransition(buildingCards, cardList, 1)

                // Markers are cleared only when the current zoom is below the building-mode level,
                // e.g. 11 against a baseZoom2 of 12 (level 11.5).
                if (viewModel!!.zoom < baseZoom2 - 0.5f) {
                    viewModel!!.clearAllMarket()
                }

                buildingMarkersShown = false
                zoomMapTo(baseZoom2 - 0.5f)
                tvFindHouseTitle?.setBackImage(R.mipmap.image_logo)
                // Kept equal to the zoom just applied, so the next check above compares against
                // the building-mode level.
                viewModel!!.zoom = baseZoom2 - 0.5f
                vFindHouseMapScreen.setOnClickListener {
                    toggleTab()
                }

                // Building cards are fetched only once; with cards already loaded the loop resumes
                // from the current index.
                if (viewModel!!.buildingCardList.isEmpty()) {
                    loadBuildingInfo()
                } else {
                    cancelRequests()
                }
            }
            R.id.tvFindHouseMap -> {
                // Map mode cannot be entered until the cards have been set up.
                if (!cardsInitialized) return
                if (tvFindHouseMap.isSelected || animating || hidingTab) return

                StatEvents.recordEvent("100025", "切换到地图模式")
                logCurrentStay()
                logSecondStayIfAdded()

                hostActivity.let {
                    if (isAttachedToMain && it is MainActivity) {
                        it.showMapTab()
                    }
                }

                cvEndView.clearAnimation()
                cvMidView.clearAnimation()
                cvStartView.clearAnimation()
                tvFindHouseMap?.isSelected = true
                tvFindHouseBuilding?.isSelected = false
                vFindHouseMapScreen.setOnClickListener(null)
                LogUtils.logWarn("123", "zoom = " + baiduMap!!.mapStatus.zoom)

                // The card layout is rebuilt only at or below the building-mode zoom; above it
                // only the tab selection and overlay listener change.
                if (baiduMap!!.mapStatus.zoom <= baseZoom2 - 0.5f) {
                    // 卡片模式

                    vFindHouseMapScreen.visibility = View.GONE
                    recyclerViewBuildingsCard.visibility = View.GONE
                    llNoDataRoot.visibility = View.GONE

                    if (viewModel!!.buildingCardList.size > 0) {
                        cityChanged = true
                        bigCardMode = false
                        // The first big card's realPosition is preferred; otherwise the selection
                        // is reset to -1 and the first card is focused.
                        if (viewModel!!.buildingCardListBig.size > 0) {
                            focusCard((viewModel!!.buildingCardListBig[0] as SearchBuildingChildResult).realPosition)
                            val lat = (viewModel!!.buildingCardListBig[0] as SearchBuildingChildResult).lat.toDouble()
                            val lng = (viewModel!!.buildingCardListBig[0] as SearchBuildingChildResult).lng.toDouble()
                            animateToLatLng(LatLng(lat, lng), baiduMap!!.mapStatus.zoom)
                        } else {
                            if (viewModel!!.buildingCardList.size > 0) {
                                viewModel!!.chooseBuildingPosition = -1
                                focusCard(0)
                                val lat = (viewModel!!.buildingCardList[0] as SearchBuildingChildResult).lat.toDouble()
                                val lng = (viewModel!!.buildingCardList[0] as SearchBuildingChildResult).lng.toDouble()
                                animateToLatLng(LatLng(lat, lng), baiduMap!!.mapStatus.zoom)
                            }
                        }
                        showMapCards()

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
            R.id.tvFindHouseAdd -> {
                StatEvents.recordEvent("10017", "行程提醒（P1）")
                AnkoInternals.internalStartActivity(hostActivity!!, LookAtScheduleActivity::class.java, arrayOf())
            }
        }
    }

    var bigCardMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root the layout's own root layout parameters are not applied.
        return inflater.inflate(R.layout.fragment_findhouse2, null)
    }

    /**
     * The map view's lifecycle is forwarded by hand, here before the fragment's own teardown.
     */
    override fun onDestroy() {
        mvFindHouseMap?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Location updates are observed only between onResume and onPause.
        LocationHelper.get().deleteObserver(this)
        mvFindHouseMap?.onPause()
    }

    override fun onResume() {
        super.onResume()

        LocationHelper.get().addObserver(this)
        hasLoaded = true
        updateSchedule()

        mvFindHouseMap?.onResume()
    }

    private var backgroundDrawable: Drawable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map view is created with the saved state before the map and views are set up.
        mvFindHouseMap.onCreate(hostActivity!!, savedInstanceState)
        initMap()
        initViews()
        initData()
        // A saved city gives the start coordinates and city code; without one, location permission
        // is requested instead.
        val result: CityResult? = AppConfig.loadCity(hostActivity!!)
        viewModel!!.initCity()
        if (result != null) {
            viewModel!!.latLng = LatLng(result.lat.toDouble(), result.lng.toDouble())
            viewModel!!.buildingLatLng = LatLng(result.lat.toDouble(), result.lng.toDouble())
            viewModel!!.cityCode = result.code.toInt()
            // The first callback recentres the map, the second reloads the room markers.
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

    private var baseZoom2 = 0f

    private var isAttachedToMain = false

    private var selectedIndex = 0
    private var animDuration = 0L

    fun cancelRequests() {
        LogUtils.logWarn("123", "viewModel!!.buildingCardList.size == " + viewModel!!.buildingCardList.size)
        // With no cards there is nothing to jump to: the three stacked card views are hidden, the
        // loop list is shown empty and the index and animation flag are reset.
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
        // Wraps the stored index into the list range, e.g. selectedIndex 7 with 5 cards gives 2.
        // Kotlin's % keeps the sign, so a negative index stays negative and is clamped to 0 below.
        var index = selectedIndex % viewModel!!.buildingCardList.size
        LogUtils.logWarn("123", "index = $index")
        if (viewModel!!.buildingCardList.isNotEmpty() && index < 0) index = 0
        if (index > -1) {
            loopRecycler.visibility = View.VISIBLE
            (loopRecycler.layoutManager as StackLayoutManager).jumpToPosition(index, null)
            if (viewModel!!.buildingCardList.size > 0) {
                Log.w("112233", "55555")
                // Posted on the list's queue, so the loop animation starts 100 ms after the jump
                // instead of in the same call.
                loopRecycler.postDelayed({ startLoopAnimation() }, 100)
            }
        }
    }

    fun resetLoopPosition() {
        (loopRecycler.layoutManager as StackLayoutManager).setFirstPosition(0)
        (loopRecycler.layoutManager as StackLayoutManager).setScrollOffset(0L)
    }

    fun clearBuildingData() {
        // Cached card views are dropped together with the data so no view of the old data is
        // reused after the refresh.
        cardViewCache.clear()
        viewCache2.clear()
        viewModel!!.clearData()
        Log.w("112233", "44444")
        loopRecycler.adapter!!.notifyDataSetChanged()
        recyclerViewBuildingsCard.adapter?.notifyDataSetChanged()
    }

}
