/*
 * Shows the user's profile header and four building lists (viewing schedule, orders, browse
 * history, favorites), and reloads them from the server. Stored preferences (name, phone, heading,
 * device_id, customer_id) are read into fields. Each loader sends an AES-encrypted request through
 * httpRequest, then refills one of the shared ArrayLists that setupRecyclerView handed to an
 * adapter and calls notifyDataSetChanged. tabType decides whether history or favorites is visible,
 * and which list cancelRequests checks for the empty-state view. onViewCreated must run initViews
 * before any loader, because the loaders dereference the adapters with !!.
 */
package com.renbevo.houseclient_product.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.mine.MineBrowseBuildingAdapter
import com.renbevo.houseclient_product.adapter.mine.MineFocusBuildingAdapter
import com.renbevo.houseclient_product.adapter.mine.MineLookHouseScheduleAdapter
import com.renbevo.houseclient_product.adapter.mine.MineOrderAdapter
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.model.request.BrowseListRequest
import com.renbevo.houseclient_product.model.request.OrderListRequest
import com.renbevo.houseclient_product.model.result.Building.BrowseListResult
import com.renbevo.houseclient_product.model.result.Building.BuildingBaseInfo
import com.renbevo.houseclient_product.model.result.Building.LookHouseBean
import com.renbevo.houseclient_product.model.result.Building.LookHouseScheduleResult
import com.renbevo.houseclient_product.model.result.Building.OrderBrowseList
import com.renbevo.houseclient_product.model.result.Building.OrderBrowseListResult
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.intention.IntentionChooseActivity
import com.renbevo.houseclient_product.ui.activity.person.PersonalInfoActivity
import com.renbevo.houseclient_product.ui.activity.setting.SettingActivity
import com.renbevo.houseclient_product.ui.view.TitleView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import org.jetbrains.anko.startActivity

/**
 * 我的主界面
 */
class MineFragment : BaseFragment<BaseViewModel>(), NestedScrollView.OnScrollChangeListener, View.OnClickListener {

    //最近一次浏览或收藏列表的请求结果
    private var browseListResult: BrowseListResult? = null

    //历史记录
    private var browseAdapter: MineBrowseBuildingAdapter? = null

    //收藏
    private var focusAdapter: MineFocusBuildingAdapter? = null

    //看房日程
    private var scheduleAdapter: MineLookHouseScheduleAdapter? = null

    //我的预约订单
    private var orderAdapter: MineOrderAdapter? = null

    //1是收藏 0是历史记录
    private var tabType = 0

    /**
     * These lists are passed by reference to the adapters in setupRecyclerView. The loaders change
     * them in place with clear and addAll. Assigning a new list would leave the adapter drawing
     * the old one.
     */
    private var browseBuildings = ArrayList<BuildingBaseInfo>()
    private var focusBuildings = ArrayList<BuildingBaseInfo>()
    private var scheduleList = ArrayList<LookHouseBean>()
    private var orderList = ArrayList<OrderBrowseList>()

    //用户信息
    private var userName = ""
    /**
     * Cached from preferences by refreshUserData and refreshUserHeader. An empty userName is the
     * logged-out test in those methods and in onActivityResult.
     */
    private var userPhone = ""
    private var userHeading = ""
    /**
     * Sent as uniqueId in browseRequest by loadBrowseList.
     */
    private var deviceId = ""

    /**
     * One request object is shared by loadBrowseList and loadFocusBuildings. loadFocusBuildings
     * only resets customerId, so uniqueId and type keep whatever the last loadBrowseList call set.
     */
    private var browseRequest = BrowseListRequest()

    /**
     * 加载浏览记录
     */
    private fun loadBrowseList() {
        // Hides the empty-state view before the request. cancelRequests decides whether to show it
        // again once the response arrives.
        requireView().findViewById<LinearLayout>(R.id.llNoDataRoot).visibility = View.GONE
        browseRequest.uniqueId = deviceId
        // toString() plus "" always yields a String, even when the stored value is not one.
        browseRequest.customerId = PreferenceUtils.getValue(getHostActivity()!!, "customer_id", "").toString() + ""
        browseRequest.type = 2

        //未登陆 使用游客模式请求浏览记录
        if (PreferenceUtils.getValue(getHostActivity(), "phone", "").toString() == "") {
            //未登陆状态
            httpRequest(apiStores.getNotLoginBrowseInfoList(AESUtil.encryptRequest(browseRequest)),
                    {
                        // In the guest branch the list is cleared before the null check. A null
                        // response therefore leaves an empty list and the empty-state view. The
                        // logged-in branch below clears only on a non-null result.
                        browseBuildings.clear()
                        if (it != null) {
                            // Both the browse and favorites loaders overwrite this with their
                            // latest response.
                            browseListResult = it
                            if (it.list != null && it.list.isNotEmpty()) {
                                browseBuildings.addAll(it.list)
                            }
                        }
                        // Must run after the list is refilled so its isEmpty check sees the new
                        // data. It checks the list for the current tabType, not necessarily the
                        // list that was just loaded.
                        cancelRequests()
                        browseAdapter!!.notifyDataSetChanged()

                    },
                    { },
                    { },
                    BrowseListResult::class.java)
        } else {
            //已登陆
            httpRequest(apiStores.getBrowseInfoList(AESUtil.encryptRequest(browseRequest)),
                    {
                        // Unlike the guest branch, a null response here keeps the previous history
                        // items on screen.
                        if (it != null) {
                            browseBuildings.clear()
                            browseListResult = it
                            if (it.list != null && it.list.isNotEmpty()) {
                                browseBuildings.addAll(it.list)
                            }

                        }
                        cancelRequests()
                        browseAdapter!!.notifyDataSetChanged()
                    },
                    { },
                    { },
                    BrowseListResult::class.java)
        }

    }


    /**
     * 加载个人主页看房日程接口
     */
    private fun loadHouseSchedule() {
        // The stored phone is the only key sent for the schedule. The order request in loadOrders
        // is built the same way.
        val userphone = PreferenceUtils.getValue(getHostActivity(), "phone", "")
        val request = OrderListRequest(userphone.toString())
        httpRequest(apiStores.getlookHouseSchedule(AESUtil.encryptRequest(request)),
                { result ->
                    scheduleList.clear()
                    // The schedule section is made visible only for a non-empty list and hidden
                    // only for a null result. A non-null empty list leaves its visibility
                    // unchanged, while the adapter is redrawn with no items.
                    if (result != null) {
                        if (result.list != null && !result.list!!.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.rlCheckingSchedule).visibility = View.VISIBLE
                            scheduleList.addAll(result.list!!)
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.rlCheckingSchedule).visibility = View.GONE
                    }
                    scheduleAdapter!!.notifyDataSetChanged()
                },
                { },
                { },
                LookHouseScheduleResult::class.java)

    }

    /**
     * Loads the favorites list into focusBuildings with the shared browseRequest, keyed by the
     * stored customer_id.
     */
    private fun loadFocusBuildings() {
        requireView().findViewById<LinearLayout>(R.id.llNoDataRoot).visibility = View.GONE
        browseRequest.customerId = PreferenceUtils.getValue(getHostActivity()!!, "customer_id", "").toString() + ""
        httpRequest(apiStores.getMyFocusBuilding(AESUtil.encryptRequest(browseRequest)),
                { result ->
                    if (result != null) {
                        focusBuildings.clear()
                        browseListResult = result
                        if (result.list != null && result.list.isNotEmpty()) {
                            focusBuildings.addAll(result.list!!)
                        }
                        cancelRequests()
                        focusAdapter!!.notifyDataSetChanged()
                    }
                },
                { },
                { },
                BrowseListResult::class.java)
    }


    /**
     * 加载我的预约
     */
    private fun loadOrders() {
        val userphone = PreferenceUtils.getValue(getHostActivity(), "phone", "")
        val request = OrderListRequest(userphone.toString())
        httpRequest(apiStores.getMineOrderList(AESUtil.encryptRequest(request)),
                { result ->
                    orderList.clear()
                    if (result != null) {
                        // Same visibility rule as the schedule: shown for a non-empty list, hidden
                        // for a null result, untouched for an empty one.
                        if (result.list != null && result.list!!.size > 0) {
                            requireView().findViewById<LinearLayout>(R.id.rlMineOrder).visibility = View.VISIBLE
                            orderList.addAll(result.list!!)
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.rlMineOrder).visibility = View.GONE
                    }

                    orderAdapter!!.notifyDataSetChanged()
                },
                { },
                { },
                OrderBrowseListResult::class.java)
    }

    private fun bindListeners() {
        // The history list is made unfocusable and the header focusable, so focus does not go to
        // the list.
        requireView().findViewById<RecyclerView>(R.id.rvMineBrowse).isFocusable = false
        requireView().findViewById<RelativeLayout>(R.id.rlMineHead).isFocusable = true
        requireView().findViewById<ImageView>(R.id.ivMineSetting).setOnClickListener(this)

        // The title's right text opens settings the same way ivMineSetting does in onClick.
        // tvRight may be null, so its listener is set with a safe call.
        val rightTv = requireView().findViewById<TitleView>(R.id.tvMineTitle).tvRight
        rightTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns early when AppUtils.isClickAllowed() is false, the same guard onClick
                // applies.
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                StatEvents.recordEvent("10069", "设置") //统计我的-设置按钮
                getHostActivity()!!.startActivity<SettingActivity>()
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rlMineHead).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.ivHelpFindHouse).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMineBrowse).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCollect).setOnClickListener(this)
        requireView().findViewById<NestedScrollView>(R.id.nscMineView).setOnScrollChangeListener(this)
        // The refresh indicator is finished at once, before any request completes. refreshUserData
        // then starts the reloads in the background.
        requireView().findViewById<SmartRefreshLayout>(R.id.mineSmartRefreshLayout).setOnRefreshListener(OnRefreshListener { refreshlayout ->
            requireView().findViewById<SmartRefreshLayout>(R.id.mineSmartRefreshLayout).finishRefresh()
            refreshUserData()
        })
    }

    private fun initViews() {
        // This is a top-level screen, so the title's back control is hidden.
        requireView().findViewById<TitleView>(R.id.tvMineTitle).tvBack!!.visibility = View.GONE

        // The index picks the adapter in setupRecyclerView: 1 schedule, 2 orders, 3 history, 4
        // favorites. These calls must come before the click listeners below, because the calls
        // create the adapters that the listeners are set on.
        setupRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvMineLookHouseSchedule), 1)
        setupRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvMineOrder), 2)
        setupRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvMineBrowse), 3)
        setupRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvMineFocus), 4)

        // Each item click reads buildingId from the same list the adapter draws, at the clicked
        // position. Every list opens building details with request code 291, so onActivityResult
        // reloads on return.
        browseAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                StatEvents.recordEvent("10071", "历史记录列表") //统计我的-历史记录列表
                val intent = Intent(getHostActivity()!!, BuildingDetailsActivity::class.java)
                intent.putExtra("buildingId", browseBuildings[position].id)
                startActivityForResult(intent, 291)
            }
        })


        focusAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                StatEvents.recordEvent("10073", "收藏记录列表") //统计我的-收藏记录列表
                val intent = Intent(getHostActivity()!!, BuildingDetailsActivity::class.java)
                intent.putExtra("buildingId", focusBuildings[position].id)
                startActivityForResult(intent, 291)
            }
        })

        scheduleAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val intent = Intent(getHostActivity()!!, BuildingDetailsActivity::class.java)
                intent.putExtra("buildingId", scheduleList[position].buildingId)
                startActivityForResult(intent, 291)
            }

        })

        orderAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val intent = Intent(getHostActivity()!!, BuildingDetailsActivity::class.java)
                intent.putExtra("buildingId", orderList[position].buildingId)
                startActivityForResult(intent, 291)
            }

        })
    }

    /**
     * Only logs. All view setup happens in onViewCreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtils.logWarn("123", "mine onActivityCreated")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After building details closes, the header is reapplied from the cached userName, which
        // is not reread here. The history list is reloaded in both branches. Orders, schedule and
        // favorites are reloaded only when userName is non-empty.
        if (requestCode == 291) {
            //从楼盘详情返回
            if (TextUtils.isEmpty(userName)) {
                //未登陆
                requireView().findViewById<TextView>(R.id.tvMineUser).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.rlCheckingSchedule).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvCollect).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvMineLogin).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvMinePhone).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rlMineOrder).visibility = View.GONE
            } else {
                //已登陆
                val userNameTv = requireView().findViewById<TextView>(R.id.tvMineUser)
                // When the stored name equals the stored phone, the name is shown through
                // StringFormatUtils.maskPhone. Any other name is shown as stored.
                if (userPhone == userName) {
                    //判断用户名是否等于手机 是-用遮蔽手机号码
                    userNameTv.text = StringFormatUtils.maskPhone(userName)

                } else {
                    //用户名不等于手机号码 直接显示用户名
                    userNameTv.text = userName
                }
                userNameTv.visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tvCollect).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvMineLogin).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvMinePhone).visibility = View.GONE
                loadOrders()
                loadHouseSchedule()
                loadFocusBuildings()
            }
            loadBrowseList()  //加载历史记录
        } else if (requestCode == 1638 && resultCode == -1 && data != null) {
            val cityResult = AppConfig.loadCity(getHostActivity()!!)
            if (cityResult != null) {
                getHousekeeper(3, cityResult.code, null, data.getStringExtra("info")) {}
            }
        }
    }

    override fun onClick(v: View?) {
        if (!AppUtils.isClickAllowed()) {
            return
        }
        // v!! holds because this listener is attached only to the views set up in bindListeners.
        when (v!!.id) {
            R.id.ivMineSetting -> {
                StatEvents.recordEvent("10069", "设置") //统计我的-设置按钮
                getHostActivity()!!.startActivity<SettingActivity>()
            }
            R.id.rlMineHead -> {
                // When isBaseActivityReady() is false, only the login/register event is recorded.
                // This code starts no screen in that case.
                if (isBaseActivityReady()) {
                    StatEvents.recordEvent("10075", "个人中心") //统计我的-个人中心按钮
                    getHostActivity()!!.startActivity<PersonalInfoActivity>()
                } else {
                    StatEvents.recordEvent("10068", "登录/注册") //统计登录注册按钮
                }
            }
            R.id.ivHelpFindHouse -> {
                if (isBaseActivityReady()) {
                    StatEvents.recordEvent("10074", "帮我找房") //统计我的-帮我找房按钮
                    startActivityForResult(Intent(getHostActivity()!!, IntentionChooseActivity::class.java), 1638)
                }
            }
            R.id.tvMineBrowse -> {
                // The event is recorded only when logged in, but the tab switch below happens
                // either way.
                if (isLogin) {
                    StatEvents.recordEvent("10070", "历史记录") //统计我的-历史记录按钮
                }
                // tabType is set before loadBrowseList so that cancelRequests, running in the
                // response callback, checks browseBuildings. The selected tab gets the primary
                // color at 20f text, and the other tab gets the grey color at 15f.
                tabType = 0
                requireView().findViewById<RecyclerView>(R.id.rvMineFocus).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvMineBrowse).visibility = View.VISIBLE
                loadBrowseList()
                requireView().findViewById<TextView>(R.id.tvMineBrowse).setTextColor(ContextCompat.getColor(getHostActivity()!!, R.color.colorPrimary))
                requireView().findViewById<TextView>(R.id.tvMineBrowse).setTextSize(20f)
                requireView().findViewById<TextView>(R.id.tvCollect).setTextColor(ContextCompat.getColor(getHostActivity()!!, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvCollect).setTextSize(15f)
            }
            R.id.tvCollect -> {
                if (isLogin) {
                    StatEvents.recordEvent("10072", "收藏记录") //统计我的-收藏记录按钮
                }
                // Mirror of the history tab: tabType 1 makes cancelRequests check focusBuildings
                // when the favorites response arrives.
                tabType = 1
                requireView().findViewById<RecyclerView>(R.id.rvMineFocus).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvMineBrowse).visibility = View.GONE
                loadFocusBuildings()
                requireView().findViewById<TextView>(R.id.tvCollect).setTextColor(ContextCompat.getColor(getHostActivity()!!, R.color.colorPrimary))
                requireView().findViewById<TextView>(R.id.tvCollect).setTextSize(20f)
                requireView().findViewById<TextView>(R.id.tvMineBrowse).setTextColor(ContextCompat.getColor(getHostActivity()!!, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvMineBrowse).setTextSize(15f)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logWarn("123", "mine onResume")
        // Only the header is refreshed on resume. Lists reload through refreshUserData
        // (pull-to-refresh), tab clicks and onActivityResult.
        refreshUserHeader()
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Reads the scroll view's current scrollY. For example, 251 shows the top bar and 250 or
        // less hides it.
        requireView().findViewById<RelativeLayout>(R.id.rlTopbar).visibility = if (requireView().findViewById<NestedScrollView>(R.id.nscMineView).scrollY > 250)
            View.VISIBLE
        else
            View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps call requireView(), which first returns a view here, and bindListeners relies
        // on the adapters that initViews creates.
        initViews()
        bindListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the "无记录" empty view when the list for the current tab is empty, and hides it
     * otherwise. For example, with tabType 1 and no favorites it becomes visible, whatever
     * browseBuildings holds.
     */
    fun cancelRequests() {
        if (tabType == 0) {//历史记录
            if (browseBuildings.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llNoDataRoot).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNoDataMsg).text = "无记录"
            } else {
                requireView().findViewById<LinearLayout>(R.id.llNoDataRoot).visibility = View.GONE
            }
        } else {//收藏记录
            if (focusBuildings.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llNoDataRoot).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNoDataMsg).text = "无记录"
            } else {
                requireView().findViewById<LinearLayout>(R.id.llNoDataRoot).visibility = View.GONE
            }
        }
    }

    /**
     * The event id is picked from isLogin at call time: 10102 when logged in, 10101 otherwise.
     * reportStayEnd picks the same way. Both do nothing when the fragment has no host activity.
     */
    fun reportStayStart() {
        if (getHostActivity() != null) {
            if (isLogin) {
                StatEvents.endEvent("10102", "已登录我的停留时长")
            } else {
                StatEvents.endEvent("10101", "未登录我的停留时长")
            }
        }
    }

    fun reportStayEnd() {
        if (getHostActivity() != null) {
            if (isLogin) {
                StatEvents.startEvent("10102", "已登录我的停留时长")
            } else {
                StatEvents.startEvent("10101", "未登录我的停留时长")
            }
        }
    }

    /**
     * Rereads the stored profile, redraws the header, then reloads lists. Example: with an empty
     * stored name, tabType is forced to 0, so only the history list loads. With a name and tabType
     * 1, orders, schedule and favorites load, and history does not.
     */
    fun refreshUserData() {
        if (getHostActivity() == null) {
            return
        }
        // Each value gets a "" suffix so the fields are non-null Strings.
        userName = PreferenceUtils.getValue(getHostActivity(), "name", "").toString() + ""
        userPhone = PreferenceUtils.getValue(getHostActivity(), "phone", "").toString() + ""
        userHeading = PreferenceUtils.getValue(getHostActivity(), "heading", "").toString() + ""
        deviceId = PreferenceUtils.getValue(getHostActivity(), "device_id", "").toString() + ""
        ImageLoader2.loadImage(userHeading, requireView().findViewById<CircleImageView>(R.id.iv_point_portrait))
        // Here login is judged by an empty stored name. refreshUserHeader also uses isLogin, and
        // the two checks can disagree.
        if (TextUtils.isEmpty(userName)) {
            //未登录
            tabType = 0
            requireView().findViewById<TextView>(R.id.tvMineUser).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rlCheckingSchedule).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvCollect).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvMineLogin).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMinePhone).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rlMineOrder).visibility = View.GONE

        } else {
            // Same display rule as in onActivityResult: a name equal to the phone is masked, any
            // other name is shown as is.
            if (userPhone == userName) {
                //用户名跟手机号码一样 是-遮蔽手机号码
                requireView().findViewById<TextView>(R.id.tvMineUser).setText(StringFormatUtils.maskPhone(userName))
            } else {
                //用户名不等于手机 是-显示用户名
                requireView().findViewById<TextView>(R.id.tvMineUser).setText(userName)
            }
            requireView().findViewById<TextView>(R.id.tvMineUser).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCollect).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMineLogin).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvMinePhone).visibility = View.GONE
            // Orders and schedule load only in the logged-in branch. Their sections stay hidden
            // when logged out, because of the GONE settings above.
            loadOrders()
            loadHouseSchedule()
            if (tabType == 1) {//如果选择了收藏记录 加载收藏
                loadFocusBuildings()
            }
        }
        // This runs after both branches. The logged-out branch forces tabType to 0, so the history
        // list always loads then.
        if (tabType == 0) {//如果选择了历史记录 加载历史记录
            loadBrowseList()
        }
    }

    /**
     * Rereads the stored profile and redraws only the header and tab styling. It starts no
     * requests.
     */
    fun refreshUserHeader() {
        if (getHostActivity() == null) {
            return
        }
        userName = PreferenceUtils.getValue(getHostActivity(), "name", "").toString() + ""
        userPhone = PreferenceUtils.getValue(getHostActivity(), "phone", "").toString() + ""
        userHeading = PreferenceUtils.getValue(getHostActivity(), "heading", "").toString() + ""
        deviceId = PreferenceUtils.getValue(getHostActivity(), "device_id", "").toString() + ""
        ImageLoader2.loadImage(userHeading, requireView().findViewById<CircleImageView>(R.id.iv_point_portrait))
        // The history list and tab style are restored here, but tabType itself is left unchanged.
        if (!isLogin) {
            requireView().findViewById<RecyclerView>(R.id.rvMineFocus).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvMineBrowse).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMineBrowse).setTextColor(ContextCompat.getColor(getHostActivity()!!, R.color.colorPrimary))
            requireView().findViewById<TextView>(R.id.tvMineBrowse).setTextSize(20f)
            requireView().findViewById<TextView>(R.id.tvCollect).setTextColor(ContextCompat.getColor(getHostActivity()!!, R.color.color_999999))
            requireView().findViewById<TextView>(R.id.tvCollect).setTextSize(15f)

        }
        // Visibility follows the same empty-name rule as refreshUserData, without the list
        // reloads.
        if (TextUtils.isEmpty(userName)) {
            //未登录
            requireView().findViewById<TextView>(R.id.tvMineUser).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rlCheckingSchedule).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvCollect).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvMineLogin).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMinePhone).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rlMineOrder).visibility = View.GONE

        } else {
            requireView().findViewById<TextView>(R.id.tvMineUser).text = if (userPhone == userName) StringFormatUtils.maskPhone(userName) else userName
            requireView().findViewById<TextView>(R.id.tvMineUser).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCollect).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMineLogin).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvMinePhone).visibility = View.GONE
        }
    }

    /**
     * 配置recycleview
     *
     * @param rv
     * @param index
     */
    fun setupRecyclerView(rv: RecyclerView, index: Int) {
        // Schedule and order lists scroll horizontally. The history and favorites branches below
        // replace this manager with a vertical LinearLayoutManager.
        val linearLayoutManager = LinearLayoutManager(getHostActivity())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv.layoutManager = linearLayoutManager
        // With nested scrolling off, the enclosing NestedScrollView scrolls the page instead of
        // each list.
        rv.isNestedScrollingEnabled = false
        rv.itemAnimator = DefaultItemAnimator()
        // The schedule and order adapters are created only once, guarded by the null checks. The
        // history and favorites adapters are rebuilt on every call, which drops any click listener
        // set on the previous instance.
        if (index == 1) {
            //看房日程
            if (scheduleAdapter == null) {
                // The item callback starts a conversation using the schedule item's baseUserSimple
                // userName and ryUserId, made into strings with "", plus the clicked position. It
                // needs baseUserSimple to be non-null.
                scheduleAdapter = MineLookHouseScheduleAdapter(R.layout.item_mine_look_house_schedule, scheduleList) { position, item -> startConversation(item.baseUserSimple!!.userName + "", item.baseUserSimple!!.ryUserId + "", position) }
            }
            rv.adapter = scheduleAdapter
        } else if (index == 2) {
            //我的预约
            if (orderAdapter == null) {
                // Orders reuse the item_mine_browse_building row layout and are drawn from
                // orderList.
                orderAdapter = MineOrderAdapter(R.layout.item_mine_browse_building, orderList)
            }
            rv.adapter = orderAdapter
        } else if (index == 3) {
            //历史记录
            rv.layoutManager = LinearLayoutManager(context)
            rv.isNestedScrollingEnabled = false
            rv.itemAnimator = DefaultItemAnimator()
            // History and favorites share the item_mine_browse row layout and differ only in the
            // adapter class and the backing list.
            browseAdapter = MineBrowseBuildingAdapter(R.layout.item_mine_browse, browseBuildings)
            rv.adapter = browseAdapter
        } else {
            //收藏
            rv.layoutManager = LinearLayoutManager(context)
            rv.isNestedScrollingEnabled = false
            rv.itemAnimator = DefaultItemAnimator()
            focusAdapter = MineFocusBuildingAdapter(R.layout.item_mine_browse, focusBuildings)
            rv.adapter = focusAdapter
        }

    }
}
