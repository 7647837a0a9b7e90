package com.renbevo.houseclient_product.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.widget.DialogView
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.model.CardXYBean
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.model.result.Building.SearchMapChildResult
import com.renbevo.houseclient_product.model.viewmode.home.FindHouseViewMode
import com.renbevo.houseclient_product.ui.anim.AnimatorPath
import com.renbevo.houseclient_product.ui.anim.PathEvaluator
import com.renbevo.houseclient_product.ui.view.Pile.StackLayoutManager
import io.reactivex.Flowable
import java.util.Observable
import java.util.Observer

class FindHouseFragment : BaseFragment<FindHouseViewMode>(), View.OnClickListener, Observer, DialogItemListener {

    private var cardIndex = 0
    private var isAttachedToMain = false
    var animDuration = 800L
    /**
     * NO_POSITION means no card is selected until showBuildingCards2 picks one.
     */
    private var selectedIndex = RecyclerView.NO_POSITION
    private var animPath: AnimatorPath? = null
    private var animating: Boolean = false
    private var anchorView: View? = null
    private var dialogView: DialogView? = null
    private var buildingMarkersShown = false
    private var baseZoom: Float = 0.0f
    private var baseZoom2: Float = 0.0f
    private var cityChanged: Boolean = false
    private var hidingTab: Boolean = false
    var baiduMap: BaiduMap? = null

    fun reloadRoomMarkers() {
        // Holds the same monitor as the @Synchronized showResultTip, so the two never run at once
        // on this fragment.
        synchronized(this@FindHouseFragment) {
            val mapStatus = this.baiduMap?.mapStatus
            // Markers are rebuilt only when zoomed out below zoomThreshold minus 0.5. While
            // baseZoom2 is still 0 the bound is -0.5, so any non-negative zoom returns here.
            // baiduMap must be set, or mapStatus!! throws.
            if (mapStatus!!.zoom >= baseZoom2 - 0.5f) return
            viewModel!!.let {
                if (it.searchMapResult == null) return
                this.baiduMap!!.clear()
                // 清理缓存
                this.baiduMap!!.cleanCache(1)
                this.baiduMap!!.cleanCache(2)
                viewModel?.clearAllMarket()
                buildingMarkersShown = true
                val options = ArrayList<OverlayOptions>()
                // The map step returns nothing useful; the overlays reach the callback only
                // through the shared options list, which it fills in place before doOther's
                // callback reads it.
                val flowable = Flowable.just(options)
                        .map { list ->
                            for (index in 0 until viewModel!!.searchMapResult!!.result.size) {
                                // Each result element must be a SearchMapChildResult or the cast
                                // throws.
                                list.add(createMapOverlay(index, viewModel!!.searchMapResult!!.result[index] as SearchMapChildResult).get()!!)
                            }
                        }
                // overlays are only added if the map is still zoomed out when the work is done
                viewModel!!.doOther(flowable) {
                    val ms = this.baiduMap?.mapStatus!!
                    // Same bound as the early return above, read again because the zoom can change
                    // while the overlays are built.
                    if (ms.zoom < zoomThreshold - 0.5f) {
                        viewModel!!.roomMarkers!!.addAll(this.baiduMap!!.addOverlays(options))
                    }
                }
            }
        }
    }

    override fun update(observable: Observable?, arg: Any?) {
        // Any argument that is not a BDLocation, including null, throws here.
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

    fun showBuildingCards2() {
        // With no cards there is nothing to animate, so the list is shown at once at position 0.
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
            // Stays true until onAnimationEnd clears it.
            animating = true
            var firstRealPosition = 0
            if (viewModel!!.buildingCardListBig.size > 0) {
                firstRealPosition = (viewModel!!.buildingCardListBig[0] as SearchBuildingChildResult).realPosition
            }
            if (viewModel!!.buildingCardListBig.size > 0) {
                rootView.findViewById<RecyclerView>(R.id.loopRecycler).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard).visibility = View.VISIBLE
                // Needs a view stored under index 0 whenever the list is non-empty; anchorView!!
                // throws otherwise.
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
            // Only the bitmap snapshots stay on screen while the card animation plays.
            rootView.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard).visibility = View.GONE
            // The exit path is built once and reused; points[0] and points[1] must exist for the
            // animator below.
            if (animPath == null) {
                this@FindHouseFragment.initExitPath()
            }

            // INVISIBLE keeps the list laid out, so the posted jumpToPosition runs against a
            // measured list while the snapshots cover it.
            rootView.findViewById<RecyclerView>(R.id.loopRecycler).visibility = View.INVISIBLE
            rootView.findViewById<RecyclerView>(R.id.loopRecycler).post {
                (rootView.findViewById<RecyclerView>(R.id.loopRecycler).layoutManager as StackLayoutManager).jumpToPosition(firstRealPosition, null)
            }

            // ObjectAnimator drives the "fab" property by calling a setFab setter on this fragment
            // with each value PathEvaluator yields between the first two path points.
            val objectAnimator = ObjectAnimator.ofObject(this,
                    "fab",
                    PathEvaluator(), animPath!!.points[0], animPath!!.points[1])

            objectAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                // The real list replaces the snapshots and takes the selection only after the
                // animation ends.
                override fun onAnimationEnd(animation: Animator?) {
                    rootView.findViewById<CardView>(R.id.cvStartView).visibility = View.GONE
                    rootView.findViewById<CardView>(R.id.cvMidView).visibility = View.GONE
                    rootView.findViewById<CardView>(R.id.cvEndView).visibility = View.GONE
                    rootView.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard).visibility = View.GONE
                    rootView.findViewById<RecyclerView>(R.id.loopRecycler).visibility = View.VISIBLE
                    setSelectedIndex(firstRealPosition)

                    setAnimating(false)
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

    fun loadBuildingInfo() {
        resetCardStack()
        viewModel!!.buildingSearchBuildingListResult {
            // Cached card views are cleared so later snapshots come from views of the new result.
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

    private var cardsInitialized: Boolean = false
    /**
     * Read-only views of baseZoom and baseZoom2; both stay 0 until assigned.
     */
    val lastZoom: Float
        get() = baseZoom
    val zoomThreshold: Float
        get() = baseZoom2
    val endCardViews = HashMap<Int, View>()
    val cardViews = HashMap<Int, View>()
    var currentTab: String = ""
    private var cardXYList = ArrayList<CardXYBean>()

    @Synchronized
    fun showResultTip(winNum: Int) {
        rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).text = "共${currentTab}到 $winNum 个楼盘"
        // The tag holds the pending hide task. Removing it restarts the timer, so calls at 0 s and
        // 2 s hide the tip at 5 s, not 3 s.
        if (rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).tag != null) {
            val r = rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).tag as Runnable
            rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).removeCallbacks(r)
        }
        val d1 = Runnable {
            // The task can fire after the fragment is detached; the check skips the view change
            // then.
            if (isAdded) {
                rootView.findViewById<TextView>(R.id.tvFragFindHouseTip)?.visibility = View.GONE
            }
        }
        rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).tag = d1
        rootView.findViewById<TextView>(R.id.tvFragFindHouseTip).postDelayed(d1, 3000)
    }

    fun focusCard(index: Int) {
        selectBuilding(index, true)
    }

    fun setSearchEnabled(enabled: Boolean) {
        cardsInitialized = enabled
    }

}
