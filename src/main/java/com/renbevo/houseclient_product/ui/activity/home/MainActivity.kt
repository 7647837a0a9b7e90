package com.renbevo.houseclient_product.ui.activity.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.renbevo.houseclient_product.MyApplication
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback.IntCallback
import com.renbevo.houseclient_product.adapter.FragmentPageAdapter
import com.renbevo.houseclient_product.adapter.home.HomeSlideAdapter
import com.renbevo.houseclient_product.adapter.rong.ConversationListAdapterEx
import com.renbevo.houseclient_product.commom.base.ActivityStack
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.retrofit.ApiStores
import com.renbevo.houseclient_product.commom.retrofit.ServiceFactory
import com.renbevo.houseclient_product.commom.rong.RongConnector
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppInfoUtils
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.EventBusHelper
import com.renbevo.houseclient_product.commom.utils.FragmentSwitcher
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.PushMsgUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.UserController
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.jpush.TagAliasOperatorHelper
import com.renbevo.houseclient_product.model.jpush.EventBusMsg
import com.renbevo.houseclient_product.model.request.JpushRegisterRequest
import com.renbevo.houseclient_product.model.request.VersionUpdateRequset
import com.renbevo.houseclient_product.model.request.message.MessageNumRequest
import com.renbevo.houseclient_product.model.request.message.MessageRequest
import com.renbevo.houseclient_product.model.result.message.MessageNotReadResult
import com.renbevo.houseclient_product.model.result.update.VersionUpdateResult
import com.renbevo.houseclient_product.model.result.user.VersionInfo
import com.renbevo.houseclient_product.model.viewmode.home.MainViewModel
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity
import com.renbevo.houseclient_product.ui.fragment.FindHouseFragment
import com.renbevo.houseclient_product.ui.fragment.MineFragment
import com.renbevo.houseclient_product.ui.fragment.ToolsFragment
import com.renbevo.houseclient_product.ui.fragment.live.LiveFragment
import com.renbevo.houseclient_product.ui.fragment.rong.MyConversationListFragment

import io.rong.imkit.RongIM
import io.rong.imkit.manager.IUnReadMessageObserver
import io.rong.imkit.model.UIConversation
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.ContactNotificationMessage

import kotlinx.android.synthetic.main.activity_main.*

import me.jessyan.autosize.R as AutoSizeR

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import sskj.lee.appupdatelibrary.BaseUpdateDialogFragment
import sskj.lee.appupdatelibrary.SimpleUpdateFragment


class MainActivity : BaseActivity<MainViewModel>(), ConversationListAdapterEx.ConversationListPosition, IUnReadMessageObserver, IntCallback {

    private var findHouseFragment: FindHouseFragment? = null
    private var mineFragment: MineFragment? = null
    private var toolsFragment: ToolsFragment? = null
    private var currentTab: Int = -1
    private var drawerOpened: Boolean = false
    private var conversationUnreadCount: Int = 0
    private var messageCount: Int = 0
    private var animating: Boolean = false
    private var tabViews: Array<TextView>? = null
    lateinit var conversationListAdapter: ConversationListAdapterEx
    private var homeSlideAdapter: HomeSlideAdapter? = null
    private var lastBackPressTime: Long = 0
    private var messageNotReadResult: MessageNotReadResult = MessageNotReadResult()
    private val messageRequest = MessageRequest()
    private val messageNumRequest = MessageNumRequest()
    private val stateBundle: Bundle = Bundle()
    private val conversationListFragment: MyConversationListFragment = MyConversationListFragment()
    private var versionUpdateResult: VersionUpdateResult = VersionUpdateResult()

    private fun checkVersion() {
        LogUtils.logError("checkVersion ", AppInfoUtils.getVersionName(activity))
        httpRequest(apiStores.checkVersion(AESUtil.encryptRequest(VersionUpdateRequset())), {
            if (it != null) {
                versionUpdateResult = it
                PreferenceUtils.putValue(this, "", "")

                if (versionUpdateResult!!.latestVersion.isNullOrEmpty()) {
                    return@httpRequest
                }

                if (versionUpdateResult!!.latestVersion!!.contains(AppInfoUtils.getVersionName(activity!!)) == false && versionUpdateResult!!.latestVersion != null && AppInfoUtils.getVersionName(activity!!).compareTo(versionUpdateResult!!.latestVersion!!) < 0) {
                    showVersionUpdate(this, versionUpdateResult!!)
                }
            }

        }, {
        }, { }, VersionUpdateResult::class.java)
    }

    override fun onBackPressed() {
        exitApp()
    }

    private fun openPushConversation() {
        if (intent != null && intent.hasExtra("PUSH_CONVERSATIONTYPE") && intent.hasExtra("PUSH_TARGETID")) {
            val conversationType = intent.getStringExtra("PUSH_CONVERSATIONTYPE")
            val targetId = intent.getStringExtra("PUSH_TARGETID")

            RongIM.getInstance().getConversation(Conversation.ConversationType.valueOf(conversationType), targetId, object : RongIMClient.ResultCallback<Conversation>() {
                override fun onSuccess(conversation: Conversation?) {
                    if (conversation != null && conversation.latestMessage !is ContactNotificationMessage) {
                        val builder = Uri.parse("rong://" + applicationInfo.packageName).buildUpon()

                        builder.appendPath("conversation").appendPath(conversationType).appendQueryParameter("targetId", targetId).build()

                        val intent = Intent("android.intent.action.VIEW")
                        intent.data = builder.build()
                        startActivity(intent)
                    }
                }

                override fun onError(e: RongIMClient.ErrorCode) {}
            })
        }
    }

    private fun handleSkipIntent() {
        if (intent.hasExtra("skip_type")) {
            val skipType = intent.getIntExtra("skip_type", -1)
            val content = intent.getStringExtra("skip_content")

            if (!StringFormatUtils.isEmpty(content)) {
                when (skipType) {
                    1 -> {
                        WebLinkActivity.startWithTitleBar(this, "", content, "y")
                    }
                    2 -> {
                        try {
                            val json = JSONObject(content)
                            val buildingId = json.optString("buildingId");
                            val intent = Intent(this, BuildingDetailsActivity::class.java)
                            intent.putExtra("buildingId", buildingId)
                            startActivity(intent)
                        } catch (e: Exception) {
                        }
                    }
                    4 -> {
                        WebLinkActivity.startWithWebType(this, "", content, 1, "y")
                    }
                }

                //避免二次跳转
                val intent = getIntent()
                intent.replaceExtras(Bundle())
            }
        }
    }

    private fun handlePushMessage() {
        if (intent.hasExtra("type")) {
            PushMsgUtils.instance.handlePushMessage(this@MainActivity, intent.getStringExtra("type"),
                    intent.getStringExtra("data"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        EventBusHelper.getInstance().register(this)
        AppConfig.setLoggedIn(true)

        handleSkipIntent()
        handlePushMessage()
        initView()
        bindTabListeners()
        initSlideDrawer()
        checkVersion()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
        AppConfig.setLoggedIn(false)
    }

    private fun initData() {
        val customerId = PreferenceUtils.getValue(this, "customer_id", "").toString()
        val registrationID = JPushInterface.getRegistrationID(this)
        val jpushRegisterRequest = JpushRegisterRequest()
        jpushRegisterRequest.userId = customerId
        jpushRegisterRequest.registerId = registrationID
        jpushRegisterRequest.deviceId = PreferenceUtils.getValue(this.activity, "device_id", "").toString()
        LogUtils.logError("registerId: ", registrationID + "  --- deviceId:  " + jpushRegisterRequest.deviceId)
        httpRequestString(apiStores.appAccountDevices(AESUtil.encryptRequest(jpushRegisterRequest)), {
            LogUtils.logWarn("123", "it = " + it)
            PreferenceUtils.putValue(this.activity, "device_id_success", true)
        }, {
            LogUtils.logWarn("123", "it = " + it)
        })
        if (!StringFormatUtils.isEmpty(customerId)) {
            TagAliasOperatorHelper.setAlias(customerId, null, true, 2)
        }
    }

    private fun initView() {
        val tabs = Array(5) { index: Int ->
            when (index) {
                0 -> rbFindHouse
                1 -> rbMessage
                2 -> rbHome
                3 -> rbTools
                4 -> rbMine
                else -> TextView(this)
            }
        }
        tabViews = tabs
        selectTab(0)

        findHouseFragment = FindHouseFragment()
        var liveFragment = LiveFragment()
        toolsFragment = ToolsFragment()
        mineFragment = MineFragment()


        conversationListAdapter = ConversationListAdapterEx(MyApplication.getInstance())
        conversationListFragment.setAdapter(conversationListAdapter)
        val uri = Uri.parse("rong://" + applicationInfo.packageName).buildUpon().appendPath("conversationlist")

        uri.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//设置群组会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//设置订阅号会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")//设置讨论组会话是否聚合显示
        conversationListFragment.setUri(uri.build())
        fragments.add(findHouseFragment!!)
        fragments.add(conversationListFragment)
        fragments.add(liveFragment)
        fragments.add(toolsFragment!!)
        fragments.add(mineFragment!!)

        mainViewPage.setOffscreenPageLimit(1)
        mainViewPage.offscreenPageLimit = 5
        mainViewPage.adapter = FragmentPageAdapter(supportFragmentManager, fragments)
        mainViewPage.currentItem = 0
        rlMainHomeTab.setOnClickListener { }
    }

    private var fragments: ArrayList<Fragment> = ArrayList()

    private fun bindTabListeners() {
        conversationListAdapter.setListener(this)
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE)

        openPushConversation()

        rbFindHouse.setOnClickListener {
            if (isAnimating()) {
                return@setOnClickListener
            }
            if (currentTab == 0) {
                return@setOnClickListener
            }

            if (currentTab == 4) mineFragment?.reportStayStart()
            if (currentTab == 1) conversationListFragment.trackStayStart()

            findHouseFragment?.logStayByMode()
            findHouseFragment?.updateSchedule()
            StatEvents.recordEvent("10007", "找房tab")
            applyStatusBar(false)
            selectTab(0)
            mainViewPage.setCurrentItem(0, false)
        }

        rbMessage.setOnClickListener {
            if (isAnimating()) {
                return@setOnClickListener
            }
            if (currentTab == 1) {
                return@setOnClickListener
            }
            if (currentTab == 4) mineFragment?.reportStayStart()
            if (currentTab == 0) findHouseFragment?.logStayTime()
            conversationListFragment.trackStayEnd()
            StatEvents.recordEvent("10008", "消息tab")

            if (!checkLogin()) {
                onHomeTabBlocked()
            } else {
                applyStatusBar(true)
                selectTab(1)
                mainViewPage.setCurrentItem(1, false)
            }
        }

        rbHome.setOnClickListener {
            if (isAnimating()) return@setOnClickListener
            if (currentTab == 2) return@setOnClickListener
            if (currentTab == 4) mineFragment?.reportStayStart()
            if (currentTab == 0) findHouseFragment?.logStayTime()
            if (currentTab == 1) conversationListFragment.trackStayStart()
            StatEvents.recordEvent("10009", "发现tab")
            applyStatusBar(true)

            selectTab(2)
            mainViewPage.setCurrentItem(2, false)
        }

        rbTools.setOnClickListener {
            if (isAnimating()) return@setOnClickListener
            if (currentTab == 3) return@setOnClickListener
            if (currentTab == 4) mineFragment?.reportStayStart()
            if (currentTab == 0) findHouseFragment?.logStayTime()
            if (currentTab == 1) conversationListFragment.trackStayStart()
            StatEvents.recordEvent("10010", "工具tab")
            applyStatusBar(true)

            selectTab(3)
            mainViewPage.setCurrentItem(3, false)
            toolsFragment?.reloadPage()
        }

        rbMine.setOnClickListener {
            if (isAnimating()) return@setOnClickListener
            if (currentTab == 4) return@setOnClickListener
            if (currentTab == 0) findHouseFragment?.logStayTime()
            if (currentTab == 1) conversationListFragment.trackStayStart()
            mineFragment?.reportStayEnd()
            StatEvents.recordEvent("10011", "我的tab")
            applyStatusBar(false)

            selectTab(4)
            mainViewPage.setCurrentItem(4, false)
            mineFragment?.refreshUserData()
        }

        FragmentSwitcher.fragmentChanger = this
    }

    override fun onCountChanged(count: Int) {
        conversationUnreadCount = count
        updateMessageBadge()
    }

    override fun onResume() {
        super.onResume()
        val rongCloudToken = PreferenceUtils.getValue(this.activity, "rytoken", "").toString()
        val rongCloudTokenId = PreferenceUtils.getValue(this.activity, "rytoken_id", "").toString()

        // The token itself is a credential and is kept out of the log
        LogUtils.logWarn("123", "rongCloudToken present = " + rongCloudToken.isNotEmpty())
        RongConnector.connect(rongCloudToken, this, 0)

        if (isLoggedIn()) {
            initData()

            refreshMessageNum()

            if (mainViewPage.currentItem == 2) conversationListFragment.trackStayEnd()
        } else {
            rlMessageNum.visibility = View.GONE
        }

        if (mainViewPage.currentItem == 3) {
            toolsFragment?.reloadPage()
        } else if (mainViewPage.currentItem == 4) {
            mineFragment?.refreshUserData()
            mineFragment?.reportStayEnd()
        } else if (mainViewPage.currentItem == 0) {
            findHouseFragment?.logStayByMode()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isFinishing) {
            if (mainViewPage.currentItem == 0) {
                findHouseFragment?.logStayTime()
            } else if (mainViewPage.currentItem == 4) {
                mineFragment?.reportStayStart()
            } else if (mainViewPage.currentItem == 2) {
                if (isLoggedIn()) {
                    conversationListFragment.trackStayEnd()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (isLoggedIn()) {
            UserController.setAuthInvalid(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushMsgUnread(msg: EventBusMsg?) {
        if (msg != null && msg.type == 0) {
            refreshMessageNum()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun exitApp() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            val toast = Toast.makeText(this,
                    "再按一次退出" + resources.getString(AutoSizeR.string.app_name), Toast.LENGTH_SHORT)
            toast.show()
            lastBackPressTime = System.currentTimeMillis()
        } else {
            EventBusHelper.getInstance().unregister(this)
            ActivityStack.finishAll()
            System.exit(0)
        }
    }

    fun getFindHouseFragment(): FindHouseFragment? {
        return findHouseFragment
    }

    fun getHomeSlideAdapter(): HomeSlideAdapter? {
        return homeSlideAdapter
    }

    fun getConversationListFragment(): MyConversationListFragment {
        return conversationListFragment
    }

    fun getMineFragment(): MineFragment? {
        return mineFragment
    }

    override fun getPosition(position: Int) {
        var conversation = conversationListAdapter.getItem(position) as UIConversation
    }

    @Synchronized
    fun refreshMessageNum() {
        if (isLoggedIn()) {
            val apiStores = ServiceFactory.createRetrofitService(ApiStores::class.java)
            val customerId = PreferenceUtils.getValue(this, "customer_id", "").toString()
            messageNumRequest.appId = 30001
            messageNumRequest.userId = customerId;
            httpRequest(apiStores.getMessageNums(AESUtil.encryptRequest(messageNumRequest)), {
                if (it != null) {
                    messageNotReadResult = it
                    try {
                        messageCount = Integer.parseInt(it.activityCenterUnreadCount) + Integer.parseInt(it.subscriptionMessageUnreadCount) +
                                Integer.parseInt(it.systemNotificationUnreadCount)
                    } catch (e: Exception) {
                        messageCount = 0
                    }
                    updateMessageBadge()
                }
            }, {
            }, { }, MessageNotReadResult::class.java)
        }
    }

    fun updateMessageBadge() {
        val count = messageCount + conversationUnreadCount
        LogUtils.logWarn("123", "count = " + count)
        if (count == 0) {
            rlMessageNum.visibility = View.GONE
        } else if (count !in 1..99) {
            rlMessageNum.visibility = View.VISIBLE
        } else {
            rlMessageNum.visibility = View.VISIBLE
        }
        stateBundle.putSerializable("messageNum", messageNotReadResult)
        this?.conversationListFragment?.updateUnreadCounts(stateBundle)
    }

    private fun showVersionDialog(result: VersionUpdateResult) {
        if (!result.latestVersion.isNullOrEmpty()) {
            val title = "检测到新版本 " + result.latestVersion
        }

        if (!result.upgradeUrl.isNullOrEmpty()) {
            var updateDialog = SimpleUpdateFragment()
            var bundle = Bundle()
            bundle.putSerializable(BaseUpdateDialogFragment.INTENT_KEY, buildVersionInfo(10012, result.upgradeUrl, result.latestDescirption,
                    result.forceUpgrade));
            updateDialog.setArguments(bundle);

            updateDialog.show(activity!!.getFragmentManager(), "tag")
        }
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        if (mainViewPage.currentItem == 4) {
            mineFragment?.refreshUserData()
        }
        updateMessageBadge()
    }

    fun showHomeTab() {
        animating = true
        rlMainHomeTab.clearAnimation()
        rlMainHomeTab.visibility = View.VISIBLE
        var showAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in)
        showAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {}

            override fun onAnimationEnd(p0: Animation?) {
                rlMainHomeTab.visibility = View.VISIBLE
                setAnimating(false)
            }

            override fun onAnimationRepeat(p0: Animation?) {}

        })
        rlMainHomeTab.startAnimation(showAnimation)
    }

    fun hideHomeTab() {
        animating = true
        rlMainHomeTab.clearAnimation()
        var showAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out)
        showAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {}

            override fun onAnimationEnd(p0: Animation?) {
                rlMainHomeTab.visibility = View.GONE
                setAnimating(false)
            }

            override fun onAnimationRepeat(p0: Animation?) {}

        })
        rlMainHomeTab.startAnimation(showAnimation)
    }

    fun hideHomeTabNow() {
        rlMainHomeTab.visibility = View.GONE
    }

    fun initSlideDrawer() {
        dlSlideHomeRoot.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerClosed(drawerView: View) {
                applyStatusBar(false)

                // Confirmed: keep the new filters; otherwise restore the previous selection
                if (isDrawerOpened()) {
                    drawerOpened = false
                    viewModel!!.saveData()
                    findHouseFragment?.applyFilters(viewModel!!.oldDataList)
                } else {
                    viewModel!!.dataList.clear()
                    viewModel!!.dataList.addAll(viewModel!!.oldDataList)
                    homeSlideAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onDrawerOpened(drawerView: View) {
                applyStatusBar(true)
            }

        })
        dlSlideHomeRoot.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        homeSlideAdapter = HomeSlideAdapter(this, viewModel!!.dataList)
        homeSlideAdapter!!.touchRecycleView = rvSlideHomeList
        var trfm = GridLayoutManager(this, 3)
        trfm.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (homeSlideAdapter != null) {
                    if (homeSlideAdapter!!.getItemViewType(position) == 1) {
                        return 1
                    } else if (homeSlideAdapter!!.getItemViewType(position) == 2) {
                        return 3
                    }
                    return 3
                } else {
                    return 0
                }
            }
        })
        rvSlideHomeList.layoutManager = trfm
        rvSlideHomeList.adapter = homeSlideAdapter

        tvBuildingDetailsConsult.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener

            StatEvents.recordEvent("10021", "地图筛选确定")
            dlSlideHomeRoot.closeDrawer(Gravity.END)
            drawerOpened = true
        }

        tvBuildingDetailsReset.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener

            StatEvents.recordEvent("10020", "地图筛选清空")
            viewModel!!.clearData()
            homeSlideAdapter!!.notifyDataSetChanged()
        }
    }

    fun filterByCity(cityCode: Int) {
        if (cityCode == -1) return
        if (viewModel!!.cityCode == cityCode && !viewModel!!.dataList.isEmpty()) {
            dlSlideHomeRoot.openDrawer(Gravity.END)
            return
        }
        viewModel!!.cityCode = cityCode
        viewModel!!.buildingSearchParam({
            homeSlideAdapter!!.notifyDataSetChanged()
            dlSlideHomeRoot.openDrawer(Gravity.END)
        }, {
            dlSlideHomeRoot.openDrawer(Gravity.END)
        }
        )
    }

    override fun createViewModel(): MainViewModel? {
        return MainViewModel()
    }

    override fun shouldUseStatusBar(): Boolean {
        return false
    }

    fun onHomeTabBlocked() { }


    override fun onIndexSelected(i: Int) {
        selectTab(i)
        mainViewPage.setCurrentItem(i, false)
    }

    fun isDrawerOpened(): Boolean {
        return drawerOpened
    }

    fun isAnimating(): Boolean {
        return animating
    }

    fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    fun setDrawerOpened(drawerOpened: Boolean) {
        this.drawerOpened = drawerOpened
    }

    fun resetSlideFilters() {
        viewModel!!.clearData()
        homeSlideAdapter!!.notifyDataSetChanged()
    }

    fun notifySlideListChanged() {
        homeSlideAdapter!!.notifyDataSetChanged()
    }

    fun getCurrentTab(): Int {
        return currentTab
    }

    fun selectTab(index: Int) {
        if (currentTab != -1) {
            tabViews!![currentTab].isSelected = false
        }
        tabViews!![index].isSelected = true
        currentTab = index
    }

    fun setMessageNotReadResult(result: MessageNotReadResult) {
        messageNotReadResult = result
    }

    fun getToolsFragment(): ToolsFragment? {
        return toolsFragment
    }

    fun setMessageCount(messageCount: Int) {
        this.messageCount = messageCount
    }

    companion object {

        fun getVersionUpdateResult(activity: MainActivity): VersionUpdateResult {
            return activity.versionUpdateResult
        }

        fun showVersionUpdate(activity: MainActivity, result: VersionUpdateResult) {
            activity.showVersionDialog(result)
        }

        fun setVersionUpdateResult(activity: MainActivity, versionUpdateResult: VersionUpdateResult){
            activity.versionUpdateResult = versionUpdateResult;
        }

    }


    private fun buildVersionInfo(style: Int, downUrl: String?, content: String?, mustUp: String?): VersionInfo {
        val info = VersionInfo()
        info.content = "版本更新内容:\n" + content!!
        info.title = versionUpdateResult.latestVersion
        if (mustUp != null && mustUp.toInt().equals(1)) {
            info.isMustup = true
        } else {
            info.isMustup = false
        }

        info.url = downUrl;
        info.viewStyle = style

        return info
    }
}
