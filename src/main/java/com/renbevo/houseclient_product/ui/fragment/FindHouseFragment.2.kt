package com.renbevo.houseclient_product.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.content.Intent
import android.widget.RelativeLayout
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.model.LatLng
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.adapter.home.HomeMapCardAdapter
import com.renbevo.houseclient_product.adapter.home.HomebuildingsCardAdapter
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.utils.StatusBarUtil
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.model.CardXYBean
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.model.viewmode.home.FindHouseViewMode
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.view.Pile.StackLayoutManager
import com.renbevo.houseclient_product.ui.view.SwipeCard.CardItemTouchHelperCallback
import com.renbevo.houseclient_product.ui.view.SwipeCard.CardLayoutManager
import java.util.Observer
import kotlinx.android.synthetic.main.fragment_find_house.*

class FindHouseFragment : BaseFragment<FindHouseViewMode>(), View.OnClickListener, Observer, DialogItemListener {

    private var cityChanged = false
    private var buildingCards = ArrayList<CardXYBean>()
    var baiduMap: BaiduMap? = null
    private var cardViewCache = HashMap<Int, View>()
    private var viewCache2 = HashMap<Int, View>()
    private var cardsInitialized = false
    private var baseZoom2 = 0f
    private var backgroundDrawable: Drawable? = null
    private var hidingTab = false
    private var anchorView: View? = null

    private fun initCardList() {
        recyclerViewBuildingsCard.itemAnimator = DefaultItemAnimator()
        recyclerViewBuildingsCard.adapter = HomebuildingsCardAdapter(hostActivity!!, viewModel!!.buildingCardListBig, viewCache2, {
            AppUtils.logError(fragmentTag, "$it")
        }, {
            viewModel?.resetBigList()
            // After the big list is reset, the cached end views are cleared before the full
            // refresh.
            endCardViews.clear()
            recyclerViewBuildingsCard.adapter?.notifyDataSetChanged()
        }).apply {
            setCollectListener(object : HomeMapCardAdapter.CollectListener {
                override fun collect(i: Int, buildingDet: SearchBuildingChildResult) {
                    // Positions can outlive a list reset, so the index is checked before indexing.
                    if (i < viewModel!!.buildingCardListBig.size) {
                        if (isLogin() && !buildingDet.haveCollection) {
                            // The event is recorded only for a logged-in user adding a building
                            // not yet collected.
                            StatEvents.recordEvent("10031", "楼盘大卡片收藏")
                        }
                        collectBuilding2(viewModel!!.buildingCardListBig[i])
                    }
                }

            })
        }
        // The helper is created first because the layout manager takes it, and it is attached only
        // after the layout manager is set.
        val callback = CardItemTouchHelperCallback(recyclerViewBuildingsCard.adapter!!, viewModel!!.buildingCardListBig).apply { swipeListener = CardSwipeListener() }
        val helper = ItemTouchHelper(callback)
        val linearLayoutCardLayoutManager = CardLayoutManager(recyclerViewBuildingsCard, helper, View.OnClickListener {
            if (AppUtils.isClickAllowed()) {
                it!!.tag?.let {
                    // The tag is cast to Int, so a tag of any other type throws here.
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
        loopRecycler.layoutManager = StackLayoutManager(context!!, 10, {
            selectedIndex = it
            if (viewModel!!.buildingCardList.size > 0) {
                // The stack index keeps growing as cards loop, so it is wrapped onto the list:
                // with 4 cards, index 9 selects card 1. The size check above keeps the modulo from
                // dividing by zero.
                focusCard(viewModel!!.buildingCardList[selectedIndex % viewModel!!.buildingCardList.size].realPosition)
                setMapShowing(true)
                animateToLatLng(LatLng(viewModel!!.buildingCardList[selectedIndex % viewModel!!.buildingCardList.size].lat.toDouble(), viewModel!!.buildingCardList[selectedIndex % viewModel!!.buildingCardList.size].lng.toDouble()), baiduMap!!.mapStatus.zoom)
            }
        }, { list ->
            for (i in list.size - 1 downTo 1) {
                cardList.add(list[i])
            }
        })
        viewModel!!.next = {
            resetCardStack()
        }
        loopRecycler.adapter = HomeMapCardAdapter(context!!, this, viewModel!!.buildingCardList, cardViewCache).apply {
            setCollectListener(object : HomeMapCardAdapter.CollectListener {
                override fun collect(i: Int, buildingDet: SearchBuildingChildResult) {
                    // Same bounds check as the big cards, against the small card list.
                    if (i < viewModel!!.buildingCardList.size) {
                        if (isLogin() && !buildingDet.haveCollection) {
                            StatEvents.recordEvent("10024", "楼盘小卡片收藏")
                        }
                        collectBuilding2(viewModel!!.buildingCardList[i])
                    }
                }

            })
        }
    }

    private fun initMap() {
        tvFindHouseMap?.isSelected = true
        StringFormatUtils.setCompoundDrawableAt(tvFindHouseMap, ContextCompat.getDrawable(hostActivity!!, 2131231490), 3, DimenUtils.dp2px(hostActivity!!, 14f), DimenUtils.dp2px(hostActivity!!, 4f))
        StringFormatUtils.setCompoundDrawableAt(tvFindHouseBuilding, ContextCompat.getDrawable(hostActivity!!, 2131231490), 3, DimenUtils.dp2px(hostActivity!!, 14f), DimenUtils.dp2px(hostActivity!!, 4f))
        tvFindHouseBuilding?.isSelected = false
        StringFormatUtils.setCompoundDrawableAt(tvFindHouseAddress, ContextCompat.getDrawable(activity!!, 2131558587), 0, AppUtils.dpToPx(activity!!, 11f), AppUtils.dpToPx(activity!!, 15f))
        baiduMap = mvFindHouseMap?.map
        mvFindHouseMap?.showZoomControls(false)
        // Tilt and rotation are turned off, so the map stays flat and unrotated.
        baiduMap?.uiSettings?.isOverlookingGesturesEnabled = false
        baiduMap?.uiSettings?.isRotateGesturesEnabled = false
        if (Build.VERSION.SDK_INT >= 19) {
            val paddingHeight = StatusBarUtil.getStatusBarHeight(hostActivity)
            (rvFindHouseFilter.layoutParams as RelativeLayout.LayoutParams?)?.let {
                // The filter bar is pushed down by the status bar height so it is not drawn under
                // the status bar.
                it.topMargin = paddingHeight
            }
            // Assigning the same params back makes the view request a new layout, so the changed
            // top margin takes effect.
            rvFindHouseFilter.layoutParams = rvFindHouseFilter.layoutParams
            // An empty listener makes the filter bar clickable, so taps on it are consumed instead
            // of reaching the views beneath.
            rvFindHouseFilter.setOnClickListener { }
        }
    }

}
