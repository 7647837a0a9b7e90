package com.renbevo.houseclient_product.ui.fragment

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.model.CardXYBean
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.model.result.Building.SearchMapChildResult
import com.renbevo.houseclient_product.model.viewmode.home.FindHouseViewMode
import com.renbevo.houseclient_product.ui.view.TitleView
import java.util.Observer

class FindHouseFragment : BaseFragment<FindHouseViewMode>(), View.OnClickListener,
        Observer, DialogItemListener {
    //当前的页码
    private var cardIndex: Int = 1

    private var baiduMap: BaiduMap? = null
    // 防抖tag
    private var isLocated = false
    private var animating: Boolean = false
    /**
     * 小区楼盘标签是否显示标识
     */
    private var buildingMarkersShown: Boolean = false
    /**
     * 切换楼盘、房间标签 控件的zoom值
     */
    private var baseZoom2: Float = 0.toFloat()
    // 选中卡片索引
    private var selectedIndex = -1
    private var viewCache2 = HashMap<Int, View>()
    private var buildingCards = ArrayList<CardXYBean>()
    private var animDuration: Long = 0L


    /**
     * 针对选中的描点处理
     */
    fun selectBuilding(index: Int, fl: Boolean) {
        // Selection changes run under the fragment's lock so that two calls cannot swap the same
        // marker slot at once. Callbacks passed to the view model run outside this block.
        synchronized(this@FindHouseFragment) {
            if (viewModel!!.chooseBuildingPosition != -1) {// 切换选中的标题
                // Reselecting the current building never redraws its marker; it only shows the
                // card list again when fl is true.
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
                val data = it[index] as SearchBuildingChildResult
                if (!data.isSelected) {
                    //设置选中状态
                    data.isSelected = true

                    val overlay = baiduMap!!.addOverlay(updateBuildingOverlay(index, data).get())

                    // Swap the marker in place: the new overlay goes in at index, the old one
                    // shifts to index+1 and is taken off the map, so the list size and every other
                    // index stay the same. If the list is shorter than index, the new overlay is
                    // removed at once so no stray marker stays on the map.
                    viewModel!!.buildingMarketes!!.apply {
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
        // -1 means nothing is selected.
        if (index == -1) return
        viewModel!!.searchBuildingResult!!.let {
            // The index may belong to the previous city's list after a fast city switch, so it is
            // checked against the current list before use.
            if (index < it.list.size) {//此处避免城市快速切换，那么依旧持有的是上一个城市的索引信息
                val data = viewModel!!.searchBuildingResult!!.list[index] as SearchBuildingChildResult
                data.isSelected = false
                val overlay = baiduMap!!.addOverlay(updateBuildingOverlay(index, data).get())

                viewModel!!.buildingMarketes!!.apply {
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

    fun selectRoomMarker(index: Int) {
        if (index == -1) return
        viewModel!!.searchMapResult?.let {
            if (index < it.result.size) {//此处避免城市快速切换，那么依旧持有的是上一个城市的索引信息
                val data = viewModel!!.searchMapResult!!.result[index] as SearchMapChildResult
                data.isSelected = true

                val overlay = baiduMap!!.addOverlay(updateMapOverlay(index, data).get())
                viewModel!!.roomMarkers!!.apply {
                    if (index < size) {
                        add(index, overlay)
                        val option = removeAt(index + 1)
                        option.remove()
                        // isSelected is true only while the highlighted overlay is built. It is
                        // cleared once that overlay replaces the old marker.
                        data.isSelected = false
                    } else {
                        overlay.remove()
                    }
                }

            }
        }
    }

    fun refreshData(isUserChange: Boolean) {
        synchronized(this@FindHouseFragment) {
            if (isUserChange) {
                hideTabLayout()
            }
            val status = baiduMap!!.mapStatus
            // Building markers show from half a level below baseZoom2. For example, baseZoom2 = 15
            // gives building markers from zoom 14.5 and room markers below that.
            if (status.zoom >= baseZoom2 - 0.5f) {//地图显示楼盘标签
                buildingMarkersShown = false
                LogUtils.logWarn("123", "4444")
                //1、 重设标题
                view?.findViewById<TitleView>(R.id.tvFindHouseTitle)?.apply {
                    setBackImage(2131558487)
                }
                viewModel!!.zoom = baiduMap!!.mapStatus.zoom
                viewModel!!.buildingSearchBuildingListResult {
                    //地图移动后展开结果提示框
                    if (isUserChange) {
                        showResultTip(viewModel!!.buildingCardList.size)
                    }
                    // Cached card views are cleared before markers and adapters refresh, so no
                    // card view built for the old result is reused.
                    this@FindHouseFragment.endCardViews().clear()
                    this@FindHouseFragment.cardViews().clear()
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
    fun createChooseAreBuilding(isUserChange: Boolean) {
        // Overlays, the view model's marker lists and the map caches are all cleared, so marker
        // indices start again from the new result.
        isLocated = false
        baiduMap?.clear()
        viewModel?.clearAllMarket()
        baiduMap!!.cleanCache(1)
        baiduMap!!.cleanCache(2)
        view!!.findViewById<MapView>(R.id.mvFindHouseMap).onResume()
        view?.findViewById<TitleView>(R.id.tvFindHouseTitle)?.apply {
            setBackImage(2131558487)
        }
        viewModel!!.buildingSearchBuildingListResult {
            this@FindHouseFragment.endCardViews().clear()
            this@FindHouseFragment.cardViews().clear()
            this@FindHouseFragment.refreshBuildingMarkers()
            Log.w("112233", "22222")
            view!!.findViewById<RecyclerView>(R.id.loopRecycler).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard).adapter!!.notifyDataSetChanged()
            view!!.findViewById<RecyclerView>(R.id.loopRecycler).adapter!!.notifyDataSetChanged()
            if (isUserChange) {
                // With no results the camera stays put; otherwise it moves to the first card at
                // half a level below zoomThreshold.
                if (viewModel!!.buildingCardList.isNotEmpty()) {
                    this@FindHouseFragment.animateToLatLng(
                            LatLng(
                                    (viewModel!!.buildingCardList[0] as SearchBuildingChildResult).lat.toDouble(),
                                    (viewModel!!.buildingCardList[0] as SearchBuildingChildResult).lng.toDouble()
                            ), zoomThreshold - 0.5f
                    )
                }
            }
        }
    }

}
