package com.renbevo.houseclient_product.ui.fragment

import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.OverlayOptions
import com.renbevo.houseclient_product.adapter.home.FindHouseFilterAdapter
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.model.viewmode.home.FindHouseViewMode
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.anim.PathPoint
import com.renbevo.houseclient_product.ui.view.SwipeCard.SwipeCardFragment
import io.reactivex.Flowable
import java.util.Observer
import kotlinx.android.synthetic.main.fragment_find_house.*

class FindHouseFragment : BaseFragment<FindHouseViewMode>(), View.OnClickListener, Observer, DialogItemListener {

    private var hasLoaded = false
    private var buildingMarkersShown = false
    private var anchorView: View? = null
    private var baidumap: BaiduMap? = null
    private var filterAdapter: FindHouseFilterAdapter? = null

    private var selectIndex = 0

    private var baseZoom2 = 0f

    fun resetFilters() {
        // The host must be a MainActivity, or this cast throws.
        val activity = getHostActivity() as MainActivity
        activity.onFilterReset()

        getViewModel()!!.mFilterList.clear()
        getViewModel()!!.clearFilters()

        // The adapter is notified only after both clears, so it redraws the emptied filter list.
        filterAdapter?.notifyDataSetChanged()
    }

    fun setFab(newLoc: PathPoint) {
        // This locks on the fragment, as refreshBuildingMarkers does, so card layout and marker
        // rebuilding never run at the same time.
        synchronized(this) {
            //设置起始卡片
            cvStartView?.translationX = newLoc.mX
            cvStartView?.translationY = newLoc.mY
            // Widths grow with mX measured against 12dp and heights grow with mY measured against
            // -33dp. For example, the start card is 224dp at mX = 0, and at mX = 12dp it is 224 +
            // 106 = 330dp wide.
            val startParams = cvStartView.layoutParams
            startParams.width =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 224f) + DimenUtils.dp2pxAuto(getHostActivity()!!,
                            106f) * newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!, 12f)).toInt()
            startParams.height =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 224f) + DimenUtils.dp2pxAuto(getHostActivity()!!,
                            106f) * newLoc.mY / -DimenUtils.dp2pxAuto(getHostActivity()!!, 33f)).toInt()
            //初始为204dp
            //设置第二卡片
            cvMidView?.translationX =
                    (-DimenUtils.dp2pxAuto(getHostActivity()!!, 215f) * (newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!
                            , 12f)))
            cvMidView?.translationY =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 63f) * newLoc.mY / DimenUtils.dp2pxAuto(getHostActivity()!!,
                            33f))
            val midParams = cvMidView.layoutParams
            midParams.width =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 204f) + DimenUtils.dp2pxAuto(getHostActivity()!!,
                            93f) * newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!, 12f)).toInt()
            midParams.height =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 204f) + DimenUtils.dp2pxAuto(getHostActivity()!!, 93f) * newLoc
                            .mY / -DimenUtils.dp2pxAuto(getHostActivity()!!, 33f)).toInt()

            //设置第三卡片
            cvEndView.translationX =
                    (-DimenUtils.dp2pxAuto(getHostActivity()!!, 424f) * (newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!
                            , 12f)))
            cvEndView.translationY =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 100f) * newLoc.mY / DimenUtils.dp2pxAuto(getHostActivity()!!,
                            33f))
            val endParams = cvEndView.layoutParams
            endParams.width =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 204f) + DimenUtils.dp2pxAuto(getHostActivity()!!, 63f) * newLoc
                            .mX / DimenUtils.dp2pxAuto(getHostActivity()!!, 12f)).toInt()
            endParams.height =
                    (DimenUtils.dp2pxAuto(getHostActivity()!!, 204f) + DimenUtils.dp2pxAuto(getHostActivity()!!, 63f) * newLoc
                            .mY / -DimenUtils.dp2pxAuto(getHostActivity()!!, 33f)).toInt()

            //设置透明度
            cvMidView.alpha =
                    1 - SwipeCardFragment.getAlphaFactor() * newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!, 12f)
            // The end card fades twice as fast as the mid card, because the same mX term is
            // multiplied by 2.
            cvEndView.alpha =
                    1 - SwipeCardFragment.getAlphaFactor() * newLoc.mX / DimenUtils.dp2pxAuto(getHostActivity()!!, 12f) * 2

            // Handing the mutated params back to each view requests a new layout, so the size
            // changes above take effect only once these three lines run.
            cvStartView.layoutParams = startParams
            cvMidView.layoutParams = midParams
            cvEndView.layoutParams = endParams
        }
    }

    fun setStartView(view: View?) {
        anchorView = view
    }

    fun refreshBuildingMarkers() {
        synchronized(this) {
            // baidumap must be set before this is called, since mapStatus!! throws otherwise.
            LogUtils.logWarn("123", "createBuildingChildMarket zoom = ${baidumap?.mapStatus!!.zoom}")
            // Below the zoom threshold, the existing markers are kept untouched and the method
            // returns without rebuilding.
            if (baidumap?.mapStatus!!.zoom < baseZoom2 - 0.5f) return
            buildingMarkersShown = false
            // Old overlays are cleared before rebuilding, so markers from the previous result do
            // not stack up.
            baidumap?.clear()
            getViewModel()?.clearAllMarket()
            mvFindHouseMap.onResume()
            val markers = ArrayList<OverlayOptions>()
            // Builds the overlay options off the emitted list, then adds them once the zoom is still close enough
            val flowable = Flowable.just(markers)
                    .map { markers2 ->
                        if (getViewModel() != null && getViewModel()!!.searchBuildingResult != null) {
                            for (i2 in 0 until getViewModel()!!.searchBuildingResult!!.list.size) {
                                markers2.add(buildBuildingOverlay(i2,
                                        getViewModel()!!.searchBuildingResult!!.list[i2]).get()!!)
                            }
                        }
                    }
            getViewModel()!!.doOther(flowable, {
                LogUtils.logWarn("123", "createBuildingChildMarket222 zoom = ${getBaiduMap()?.mapStatus!!.zoom}")
                // Zoom is checked again in the callback because the map may have zoomed out while
                // the overlays were being built.
                if (getBaiduMap()?.mapStatus!!.zoom >= getZoomThreshold() - 0.5f) {
                    getViewModel()!!.buildingMarketes!!
                            .addAll(getBaiduMap()!!.addOverlays(markers))
                }
            })
        }
    }

}
