package com.renbevo.houseclient_product.ui.fragment

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.renbevo.houseclient_product.adapter.home.FindHouseFilterAdapter
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.utils.LocationHelper
import com.renbevo.houseclient_product.commom.widget.DialogView
import com.renbevo.houseclient_product.model.CardXYBean
import com.renbevo.houseclient_product.model.result.home.HomeSlideResult
import com.renbevo.houseclient_product.model.viewmode.home.FindHouseViewMode
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.anim.AnimatorPath
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.j.e_2
import kotlinx.android.synthetic.main.fragment_find_house.*
import java.util.Observer

class FindHouseFragment : BaseFragment<FindHouseViewMode>(), View.OnClickListener, Observer,
    DialogItemListener {
    private val fragmentTag = "FindHouseFragment"
    private var isAttachedToMain = true
    //条件列表
    var filterAdapter: FindHouseFilterAdapter? = null
    private var baiduMap: BaiduMap? = null
    var dialogView: DialogView? = null
    private var currentType:Int = -1
    private val defaultMode:Int = 1

    private var currentTab = ""
    private var animating:Boolean = false
    private var hidingTab = false

    private var isMoving = false
    private var cardIndex = 0
    private var markerDrawable: Drawable? = null
    private var showPath: AnimatorPath? = null
    private var hidePath: AnimatorPath? = null
    private var selectedMarkerView: View? = null
    private var isCardShowing = false
    private var selectedIndex = 0
    private var isFirstLoad = false
    private var isMapReady = false
    private var isSearching = false
    private var areaZoom = 12f
    private var buildingZoom = 15f
    private var isFirstLocation = true
    var animDuration = 500L
    private var areaMarkerViews: HashMap<Int, View> = HashMap()
    private var buildingMarkerViews: HashMap<Int, View> = HashMap()
    private var canRefresh = true
    private var startCardPositions: ArrayList<CardXYBean> = ArrayList()
    private var endCardPositions: ArrayList<CardXYBean> = ArrayList()

    /**
     * Requires hostActivity and viewModel to be non-null, or the !! calls throw. It also touches
     * the layout's views, so it must run after the view exists.
     */
    private fun initData(){
        markerDrawable = ContextCompat.getDrawable(hostActivity!!, 2131558553)
        initCardList()
        //init adapter
        filterAdapter = FindHouseFilterAdapter(hostActivity!!, viewModel!!.mFilterList, object : FindHouseFilterAdapter.OnFileterDelListener {
            override fun delListener(position: Int, child: HomeSlideResult) {
                setSearchUnit("筛选")
                child.select = false
                if(hostActivity is MainActivity){
                    (hostActivity as MainActivity).onFilterRemoved()
                }
                // The item is removed before the adapter is notified and before itemCount is read,
                // so the count checked below already excludes it.
                viewModel!!.mFilterList.removeAt(position)
                filterAdapter!!.notifyDataSetChanged()
                // Type -2 is the search-text filter. It is cleared by blanking the search title
                // and string rather than going through delFilters.
                if(child.type == -2){//搜索条件
                    viewModel!!.searhcFilter.title = ""
                    viewModel!!.searchStr = ""
                }else{
                    viewModel!!.delFilters(child)
                }
                // The filter bar is hidden once the last filter is gone and shown again while any
                // remain.
                if(filterAdapter!!.itemCount == 0){
                    rlFindHouseFilter.visibility = View.GONE
                }else{
                    rlFindHouseFilter.visibility = View.VISIBLE
                }
                // Old results are dropped first so the map is redrawn only with the remaining
                // filters.
                viewModel!!.clearData()
                updateMapByZoom(true)
            }
        })
        rvFindHouseFilter.layoutManager = LinearLayoutManager(hostActivity!!, LinearLayoutManager.HORIZONTAL, false)
        rvFindHouseFilter.adapter = filterAdapter
    }
    private fun requestLocationPermission() {
        // Both the granted and denied branches call onlineCity with the same callbacks, so the map
        // loads whether or not location is allowed. Only the granted branch restarts location.
        AndPermission.with(this).a().a(e_2.a).a(object : Action<List<String>> {
            override fun onAction(data: List<String>) {
                LocationHelper.getLocationHelper().restartLocation()
                viewModel!!.onlineCity({centerOnLatLng()},{reloadRoomMarkers()})
            }
        }).b(object : Action<List<String>> {
            override fun onAction(data: List<String>) {
                //未授权定位时默认上海市
                tvFindHouseAddress.text = "上海市"
                viewModel!!.onlineCity({centerOnLatLng()},{reloadRoomMarkers()})
            }
        }).start()
    }


}
