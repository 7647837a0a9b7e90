/*
 * Shows a home screen where buildings from one request are laid out on a SoulPlanetsView tag
 * sphere and themes fill a horizontal tab strip. The fragment owns buildingList and themeList, and
 * both adapters receive these same instances, so getFindHomeData refills them in place and calls
 * notifyDataSetChanged to update the views. onViewCreated builds both adapters, and onResume,
 * which Android calls after it, loads data only while buildingList is empty. Tapping a building
 * opens its detail screen; tapping a theme opens either a web page or a theme building list,
 * depending on themeType.
 */
package com.app.chuanghehui.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.home.FindHomeAdapter
import com.renbevo.houseclient_product.adapter.home.FindTabAdapter
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.model.request.FindHomeRequest
import com.renbevo.houseclient_product.model.result.Building.Building
import com.renbevo.houseclient_product.model.result.Building.FindHomeResult
import com.renbevo.houseclient_product.model.result.Building.Theme
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.home.FindThemeBuildingActivity
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity

import kotlinx.android.synthetic.main.frag_home.*

import me.haowen.soulplanet.view.SoulPlanetsView

class HomeFragment : BaseFragment<BaseViewModel>() {
    var tabAdapter: FindTabAdapter? = null
    var homeAdapter: FindHomeAdapter? = null

    /**
     * Both lists are val and are only cleared and refilled, never replaced, so the adapters keep
     * seeing current data.
     */
    val themeList = ArrayList<Theme>() // 主题列表
    val buildingList = ArrayList<Building>() // 楼盘列表
    /**
     * These three fields are sent as extras by the right title button; nothing in this class
     * assigns them after initialization.
     */
    var themeId: String? = ""
    var themeName: String? = ""
    var themeDescription: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_home, container, false)
    }

    override fun onResume() {
        super.onResume()
        // A load that returned buildings stops later resumes from refetching, while a response
        // with no buildings makes every resume request again.
        if (buildingList.isEmpty()) {
            getFindHomeData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTipView()
        setupClickListeners()
        initTabView()

        // The adapter wraps buildingList itself, so the index i passed to the tag click handler
        // below maps directly to buildingList[i].
        homeAdapter = FindHomeAdapter(buildingList)
        spvFragHomeInfo.setAdapter(homeAdapter)
        spvFragHomeInfo.setOnTagClickListener(object : SoulPlanetsView.OnTagClickListener {
            override fun onItemClick(viewGroup: ViewGroup, view: View, i: Int) {

                // Taps are ignored whenever AppUtils.isClickAllowed() returns false.
                if (!AppUtils.isClickAllowed()) {
                    return
                }

                val intent = Intent(context, BuildingDetailsActivity::class.java)
                intent.putExtra("buildingId", buildingList[i].buildingId)
                context!!.startActivity(intent)
            }
        })
    }

    /**
     * 设置初始化顶部提示
     */
    private fun initTipView() {
        // tvBack is dereferenced with !!, so a null back view throws here, while a null tvRight is
        // simply skipped.
        tvFragHomeTitle.tvBack!!.visibility = View.GONE
        tvFragHomeTitle.tvRight?.visibility =  View.GONE

        // Sets a gray left arrow and a blue right arrow on the tip text, using the dp values 29
        // and 8 converted to pixels for the host activity.
        StringFormatUtils.setLeftRightDrawables(this.tvFragHomeTip,
            ContextCompat.getDrawable(activity!!, R.drawable.ic_round_arrow_left_gray_black),
                ContextCompat.getDrawable(activity!!, R.drawable.ic_round_arrow_right_blue),
                DimenUtils.dp2pxAuto(hostActivity!!, 29f),
                DimenUtils.dp2pxAuto(hostActivity!!, 8f))
    }

    /**
     * 刷新首页数据
     */
    private fun getFindHomeData() {
        // The request body is FindHomeRequest passed through AESUtil.getRequestString, and the
        // reply is parsed as FindHomeResult; the two empty callbacks leave the lists and views
        // unchanged.
        httpRequest(apiStores.findHome(AESUtil.getRequestString(FindHomeRequest(310100000))), { result ->
                buildingList.clear()
                themeList.clear()

                // Both lists are cleared first, so a null result or null or empty inner lists
                // leave them empty; for example, 5 buildings and a null themeList give 5
                // buildings, 0 themes and a hidden tip.
                result?.let {
                    it.buildingList?.takeIf { it.isNotEmpty() }?.let {
                        buildingList.addAll(it)
                    }

                    it.themeList?.takeIf { it.isNotEmpty() }?.let {
                        themeList.addAll(it)
                    }
                }

                if (themeList.isEmpty()) {
                    tvFragHomeTip.visibility = View.GONE
                } else {
                    tvFragHomeTip.visibility = View.VISIBLE
                }

                // The !! calls rely on onViewCreated having built both adapters before any
                // response arrives.
                homeAdapter!!.notifyDataSetChanged()
                tabAdapter!!.notifyDataSetChanged()
            }, {
            }, {
            }, FindHomeResult::class.java)
    }

    /**
     * 初始化顶部tab切换
     */
    fun initTabView() {
        // Selection starts at -1, the same value that is restored after a web theme tap or a back
        // tap.
        tabAdapter = FindTabAdapter(activity!!, themeList, -1, object : FindTabAdapter.OnItemClickListener {
            override fun OnItemClick(position: Int) {
                StatEvents.recordEvent("10064", "发现首页主题卡片")

                // A themeType of "2" opens themeLink in WebLinkActivity; any other value,
                // including null, goes to FindThemeBuildingActivity.
                if ("2" == themeList.get(position).themeType) {
                    WebLinkActivity.startWithTitleBar(hostActivity, "", themeList[position].themeLink, "y")
                    // After the web page is opened, the selection, the background image and the
                    // tab strip are reset to their initial state.
                    tabAdapter?.position = -1
                    ivFragHomeRoot.setImageResource(R.drawable.bg_noning)
                    tabAdapter?.notifyDataSetChanged()
                } else {
                    StatEvents.recordEvent("10065", "发现首页主题列表页入口")
                    val intent = Intent(hostActivity!!, FindThemeBuildingActivity::class.java)
                    // Uses the extra keys themeId, name and des, the same keys as the right title
                    // button handler.
                    intent.putExtra("themeId", themeList.get(position).id)
                    intent.putExtra("name", themeList.get(position).themeName)
                    intent.putExtra("des", themeList.get(position).themeDescription)
                    hostActivity!!.startActivity(intent)
                }
            }
        })

        // Lays out the theme tabs horizontally.
        rvFragHomeGroup.layoutManager = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        rvFragHomeGroup.adapter = tabAdapter
    }

    private fun setupClickListeners() {
        tvFragHomeTitle.tvBack?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    if (!AppUtils.isClickAllowed()) {
                        return
                    }

                    // A back tap hides both title buttons, clears the tab selection, restores the
                    // default background and then reloads the data, which clears and refills both
                    // lists.
                    tvFragHomeTitle.tvBack?.visibility = View.GONE
                    tvFragHomeTitle.tvRight?.visibility = View.GONE
                    tabAdapter?.position = -1
                    ivFragHomeRoot.setImageResource(R.drawable.bg_noning)
                    tabAdapter?.notifyDataSetChanged()
                    getFindHomeData()
                }
            })
        }

        tvFragHomeTitle.tvRight?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    if (!AppUtils.isClickAllowed()) {
                        return
                    }

                    // Logs the same event id as a non-web theme tap, but the extras come from the
                    // fragment's fields rather than from a tapped theme.
                    StatEvents.recordEvent("10065", "发现首页主题列表页入口")
                    val intent = Intent(hostActivity!!, FindThemeBuildingActivity::class.java)
                    intent.putExtra("themeId", themeId)
                    intent.putExtra("name", themeName)
                    intent.putExtra("des", themeDescription)
                    hostActivity!!.startActivity(intent)
                }
            })
        }
    }
}
