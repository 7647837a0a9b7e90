package com.renbevo.houseclient_product.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.model.LatLng
import com.renbevo.houseclient_product.adapter.home.FindHouseFilterAdapter
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.model.viewmode.home.FindHouseViewMode
import com.renbevo.houseclient_product.ui.anim.AnimatorPath
import com.renbevo.houseclient_product.ui.anim.PathEvaluator
import com.renbevo.houseclient_product.ui.view.Pile.StackLayoutManager
import kotlinx.android.synthetic.main.fragment_find_house.*
import java.util.Observer

class FindHouseFragment : BaseFragment<FindHouseViewMode>(),
    View.OnClickListener,
    Observer, DialogItemListener {
    /**
     * 地图
     */
    private var baiduMap: BaiduMap? = null

    private var anchorView: View? = null
    private var hasLoaded = false
    private var cityChanged = false
    private var buildingMarkersShown = false

    private var animatorPath: AnimatorPath? = null
    var animPath: AnimatorPath? = null

    var animDuration: Long = 0
    private var animating = false

    private var cardViewCache: HashMap<Int, View> = HashMap()
    private var currentTab: String = ""

    private var filterAdapter: FindHouseFilterAdapter? = null

    /**
     * 底部卡片循环动画
     */
    fun startLoopAnimation() {
        // Cleared only by onAnimationEnd of the end-node animation.
        animating = true

        val index = (loopRecycler.layoutManager as StackLayoutManager).firstPosition
        LogUtils.logWarn("size111", "index = $index")
        LogUtils.logWarn("size111", "loopViewMap.size = ${cardViewCache.size}")

        // Up to three cached cards (index, index + 1 and index + 2) are captured into bitmaps. A
        // position missing from the cache gets no snapshot, and its overlay visibility is left
        // unchanged.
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

        viewModel!!.buildingCardListBig.clear()
        // Cards before index are dropped from the large list. For example, index 2 and five cards
        // give a list holding cards 2 to 4. This throws if index is greater than the list size.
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
            // the first to the second point of animPath.
            var endNodeAnimation = ObjectAnimator.ofObject(this@FindHouseFragment, "fab", PathEvaluator(),
                animPath!!.points[0],
                animPath!!.points[1])
            endNodeAnimation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // The snapshot overlays are hidden once the movement finishes.
                override fun onAnimationEnd(animation: Animator?) {
                    cvStartView.visibility = View.GONE
                    cvMidView.visibility = View.GONE
                    cvEndView.visibility = View.GONE
                    updateCardVisibility()
                    setAnimating(false)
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
        when (requestCode) {
            //搜索
            0x111 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The statistics event depends on the mode: building markers shown, map tab
                    // selected, or otherwise the building list.
                    if (buildingMarkersShown) {
                        StatEvents.recordEvent("10005", "找房搜索")
                    } else {
                        if (tvFindHouseMap.isSelected) {
                            StatEvents.recordEvent("10014", "地图搜索")
                        } else {
                            StatEvents.recordEvent("10027", "楼盘搜索")
                        }
                    }

                    resetFilters()
                    // This throws if the result carries no Intent.
                    viewModel!!.searchStr = data!!.getStringExtra("search")

                    // An empty search string adds no filter chip.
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

                    // Missing extras fall back to 0 and 0.0. The later lat!! and lng!! throw only
                    // when data is null.
                    val cityCode = data?.getIntExtra("cityCode", 0)
                    val name = data?.getStringExtra("name")
                    val lat = data?.getDoubleExtra("lat", 0.0)
                    val lng = data?.getDoubleExtra("lng", 0.0)
                    tvFindHouseAddress.text = name
                    viewModel!!.setCityCode(cityCode)
                    viewModel!!.latLng = LatLng(lat!!, lng!!)
                    viewModel!!.buildingLatLng = LatLng(lat, lng)
                    cityChanged = true

                    // The map is recentred on the chosen city at zoom 11.5.
                    animateToLatLng(LatLng(lat, lng), 11.5f)

                    //移除所有楼盘信息
                    clearBuildingCards()
                    resetFilters()

                    viewModel!!.searchStr = ""
                    //移除所有标记点
                    baiduMap?.clear()
                    // Stay time is logged here only when the building markers are not shown,
                    // before switching to the map view.
                    if (!buildingMarkersShown) {
                        logCurrentStay()
                        logFindHouseStayNoBundle()
                    }

                    showMapView(false)
                }
            }

            0x333 -> {
                // This runs for any result code, not just RESULT_OK.
                viewModel!!.refreshGoodAta {
                    refreshAdapters()
                }
            }
        }
    }
}
