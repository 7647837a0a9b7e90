package com.renbevo.houseclient_product.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.adapter.home.FindHouseFilterAdapter
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.utils.LocationHelper
import com.renbevo.houseclient_product.commom.utils.dp2pxAuto
import com.renbevo.houseclient_product.commom.widget.DialogView
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.model.CardXYBean
import com.renbevo.houseclient_product.model.result.Building.SearchMapChildResult
import com.renbevo.houseclient_product.model.viewmode.home.FindHouseViewMode
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.anim.AnimatorPath
import java.lang.ref.WeakReference
import java.util.Observer

class FindHouseFragment : BaseFragment<FindHouseViewMode>(),DialogItemListener,Observer,View.OnClickListener{

    var dialogView: DialogView? = null

    var filterAdapter: FindHouseFilterAdapter? = null

    var baiduMap: BaiduMap? = null

    var selectedIndex = 0
    var isBuildingList = false
    private var animPath: AnimatorPath? = null
    var currentType = 0
    var isLocated = false

    var showMap = false
    var buildingMarkersShown = false
    var bigCardMode = false
    var animating = false
    var isEnter = false
    var animatorPath: AnimatorPath? = null
    private var cardIndex = 0
    var hidingTab = false
    val defaultMode = 0
    val pageName: String = ""
    private var baseZoom = 0f
    private var isAttachedToMain = true
    var cardViews: HashMap<Int, View> = HashMap()
    var cardList: ArrayList<CardXYBean> = arrayListOf()
    var endCardViews: HashMap<Int, View> = HashMap()
    private var currentTab = ""
    private var backgroundDrawable: Drawable? = null
    private var isInit = false
    private var buildingCards: ArrayList<CardXYBean> = arrayListOf()
    private var anchorView: View? = null

    fun loadMapInfo(){
        if (isBuildingList) {
            hideTabLayout()
        }
        // Fetches only when there is no stored result; otherwise the markers are rebuilt from the
        // result already loaded.
        if (viewModel!!.searchMapResult == null) {
            // The request uses baseZoom, not the map's current zoom.
            viewModel!!.zoom = baseZoom
            viewModel!!.getMapInfo() {
                if (isBuildingList) {
                    showResultTip(viewModel!!.buildingSize)
                }
                reloadRoomMarkers()
            }
        } else {
            reloadRoomMarkers()
        }
    }
    fun updateSchedule() {
        // The schedule icon is updated only for a logged-in user and keeps its state otherwise.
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
    fun hideTabLayout() {
        if (null != filterAdapter) {
            // The filter row is shown only when the adapter has items, so an empty filter bar
            // never appears.
            if (filterAdapter!!.itemCount > 0) {
                requireView().findViewById<RelativeLayout>(R.id.rlFindHouseFilter).visibility =
                    View.VISIBLE
            }
        }
        (hostActivity as MainActivity).hideMainTabs()
        view?.findViewById<RelativeLayout>(R.id.rlFindHouseTab)?.visibility = View.GONE
        // Marks the tab row as hidden so the next toggleTab slides it back in.
        isAttachedToMain = false
    }
    fun centerOnLatLng() {
        // Posted so it runs after the map view has been laid out; latLng must be set by then or
        // this throws.
        requireView().findViewById<MapView>(R.id.mvFindHouseMap).post {
            val latLng: LatLng = viewModel!!.latLng!!
            // Zooms half a level out from the last zoom, e.g. 15 becomes 14.5.
            animateToLatLng(latLng, lastZoom - 0.5f)
        }
    }
    fun refreshAdapters() {
        // Each list is refreshed only while the view exists, since requireView throws once it is
        // destroyed.
        if (view?.findViewById<RecyclerView>(R.id.loopRecycler) != null) requireView().findViewById<RecyclerView>(
            R.id.loopRecycler
        ).adapter?.notifyDataSetChanged()
        if (view?.findViewById<RecyclerView>(R.id.recyclerViewBuildingsCard) != null) requireView().findViewById<RecyclerView>(
            R.id.recyclerViewBuildingsCard
        ).adapter?.notifyDataSetChanged()
    }
    /**
     * Picks the stay event from the current mode: building markers first, then whether the map tab
     * is selected.
     */
    fun logStayTime() {
        if (hostActivity == null || isAdded == false) {
            return
        }
        if (buildingMarkersShown) {
            logFindHouseStay()
        } else {
            // The view may already be gone; requireView would throw, so the method returns
            // instead.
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
        StatEvents.startEvent(
            "10091",
            "\u5730\u56fe\u4e8c\u7ea7\u505c\u7559\u65f6\u957f"
        )
    }
    fun createMapOverlay(i: Int, child: SearchMapChildResult): WeakReference<OverlayOptions> {
        // Inflating and building overlays is serialized on the fragment.
        synchronized (this) {
            val inflate = layoutInflater.inflate(R.layout.marker_bubble_sign, null)
            (inflate!!.findViewById<View>(R.id.tvMapName) as TextView).text =
                child.title
            (inflate.findViewById<View>(R.id.tvMapInfo) as TextView).text =
                "${child.count}${resources.getString(2131689787)}"
            inflate.isSelected = child.isSelected
            val bundle = Bundle()
            // The marker keeps its list index and the type that was current when it was built, so
            // a later click maps back to this child even if currentType has changed.
            bundle.putInt("position", i)
            bundle.putInt("type", currentType)
            return LocationHelper.instance.createOverlay(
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

    fun logCurrentStay() {
        if (hostActivity == null) {
            return
        }
        // Repeats whichever stay event was last logged: 0, 1 or 2 as set by the matching methods;
        // any other value logs nothing.
        when (cardIndex) {
            0 -> logFindHouseStay()
            1 -> logSecondStay()
            2 -> logCardStay()
        }
    }

    /**
     * Same mode choice as logStayTime, but every branch starts its event.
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
    fun hideMapTab() {
        updateMapByZoom(false)
    }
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

        // Translations are cleared first, then the first card is sized 224 and the other two 204.
        setViewSize(requireView().findViewById(R.id.cvStartView),224F,224F)
        setViewSize(requireView().findViewById(R.id.cvMidView),204F,204F)
        setViewSize(requireView().findViewById(R.id.cvEndView),204F,204F)
    }
    /**
     * Runs from the raised offset (12dp right, 33dp up) back to the origin, the reverse of
     * initEnterPath.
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
    fun updateCardVisibility() {
        // Does nothing while the map tab is selected.
        if (!requireView().findViewById<TextView>(R.id.tvFindHouseMap).isSelected) {
            requireView().findViewById<ViewGroup>(R.id.loopRecycler).visibility = View.GONE
            // Building cards show only when the building tab is selected and the list is
            // non-empty; otherwise the no-data view shows.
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
        // hidingTab is set before each slide starts and cleared only in onAnimationEnd, so taps
        // during a slide are ignored.
        if (animating || hidingTab) return
            // isAttachedToMain true means the tab row is showing and this branch slides it out;
            // false means it is hidden and the other branch slides it back in.
            if (isAttachedToMain) {
                if (requireView().findViewById<TextView>(R.id.tvFindHouseMap).isSelected && hostActivity is MainActivity) {
                    (hostActivity as MainActivity).showMainTabs()
                }
                hidingTab = true
                // Cancels any slide still running so its end callback cannot set visibility after
                // this one.
                requireView().findViewById<RelativeLayout>(R.id.rlFindHouseTab).clearAnimation()
                var animation = AnimationUtils.loadAnimation(hostActivity, R.anim.slide_top_out)
                //动画
                animation.setAnimationListener(object: Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        //显示找房筛选条件
                        requireView().findViewById<RelativeLayout>(R.id.rlFindHouseTab).visibility = View.GONE
                        // The filter row replaces the tab row only when there are filters to show.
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
                    (hostActivity as MainActivity).resetMainTabs()
                }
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

        // Flipped right away, not when the animation ends, so the flag always names the state the
        // tab row is moving toward; the guard at the top blocks another flip until hidingTab
        // clears.
        isAttachedToMain = !isAttachedToMain
    }

}
