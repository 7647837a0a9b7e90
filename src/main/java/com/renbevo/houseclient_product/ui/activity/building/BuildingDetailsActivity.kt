/*
 * Shows one building's detail page: it reads the building id from the launching intent, loads the
 * building's info and fills the header, tag tabs and a stacked banner carousel, and separately
 * loads the building's live streams to decide whether the live button is shown. onCreate must run
 * initView before initData because the banner adapter and StackLayoutManager have to exist before
 * the info response reaches refreshBanner. Clicks open related screens, record statistics events
 * and start sharing or collecting. Screens started with request code 291 reload the building info
 * when they return. The tab list, banner list and live list are owned here and shared by reference
 * with their adapters and the live dialog, so they are changed in place and then refreshed.
 */
package com.renbevo.houseclient_product.ui.activity.building

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Toast

import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.adapter.building.BuildDetailAdapter
import com.renbevo.houseclient_product.adapter.building.BuildTabAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppInitializer
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.commom.widget.BottomOnlineLiveDialogView
import com.renbevo.houseclient_product.commom.widget.DialogView
import com.renbevo.houseclient_product.commom.widget.SharedDialog
import com.renbevo.houseclient_product.model.CardXYBean
import com.renbevo.houseclient_product.model.request.RecommendRequest
import com.renbevo.houseclient_product.model.request.building.LiveListRequest
import com.renbevo.houseclient_product.model.result.Building.Annex
import com.renbevo.houseclient_product.model.result.Building.BuildingDetailsResult
import com.renbevo.houseclient_product.model.result.Building.BuildingTab
import com.renbevo.houseclient_product.model.result.Building.LiveListResult
import com.renbevo.houseclient_product.model.share.ShareEntity
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity
import com.renbevo.houseclient_product.ui.view.Pile.StackLayoutManager

import io.reactivex.Flowable

import java.io.File

import kotlinx.android.synthetic.main.activity_building_details.*

class BuildingDetailsActivity : BaseActivity<BaseViewModel>(), View.OnClickListener, DialogItemListener {
    // Created once, on the first successful collect, and reused after that; its confirm button
    // reports id 0 back to onItemClick.
    var collectDialog: DialogView? = null
    private var communicateDialog: DialogView? = null
    private var assignHousekeeperDialog: DialogView? = null
    var shareDialog: SharedDialog? = null

    // Built lazily on the first live-button click and then reused; it is given liveList again each
    // time it is shown.
    private var liveDialog: BottomOnlineLiveDialogView? = null
    // Null until the first info response arrives. Handlers that dereference it with !! throw if
    // they run before then.
    var buildingDetailsResult: BuildingDetailsResult? = null
    // Stays empty when the intent has no non-empty "buildingId" extra, and requests are then sent
    // with an empty id.
    var buildingId: String = ""
        private set
    // Overwritten with the building alias just before each use, so this initial value is never
    // sent.
    private var buildingName: String = " "
    private var detailAdapter: BuildDetailAdapter? = null
    // Filled by the StackLayoutManager callback set up in initBanner and only ever appended to.
    val cardList = arrayListOf<CardXYBean>()
    // Refilled by loadLiveList and handed to liveDialog each time it opens.
    val liveList = arrayListOf<LiveListResult.LiveInfo>()

    private fun initData() {
        if (intent.getStringExtra("buildingId").isNullOrEmpty() == false) {
            buildingId = intent.getStringExtra("buildingId")
        }
        // The apply block runs only while tabAdapter is null, so the adapter is created once; it
        // wraps tabList itself, so initTabs only has to call notifyDataSetChanged.
        tabAdapter ?: apply {
            rvBuildingDetailsTabs.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            tabAdapter = BuildTabAdapter(this, tabList)
            rvBuildingDetailsTabs.adapter = tabAdapter
        }
        // loadBuildingInfo fetches the building's base info. It is called here on create and again
        // in onActivityResult for request code 291.
        loadBuildingInfo()
    }

    private fun initView() {
        initBanner()
        tvBuildingDetailsType.setOnClickListener(this)
        tvBuildingDetailsBuild.setOnClickListener(this)
        tvBuildingDetailsSurround.setOnClickListener(this)
        tvBuildingDetailsDynamic.setOnClickListener(this)
        tvBuildingDetailsQuestion.setOnClickListener(this)
        tvBuildingDetailsOtherPrice.setOnClickListener(this)
        tvBuildingDetailsConsult.setOnClickListener(this)
        ivBuildingDetailsAttention.setOnClickListener(this)
        ivBuildingDetailsNext.setOnClickListener(this)
        ivOnlineLive.setOnClickListener(this)
        tvBuildingDetailsTitle.tvRight?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Throttles repeated taps, and the share also waits until the building info has
                // loaded, because the share text comes from buildingDetailsResult.
                if (AppUtils.isClickAllowed().not()) {
                    return
                }
                if (buildingDetailsResult == null) {
                    return
                }

                StatEvents.recordEvent("10032", "楼盘详情分享")

                // The share link comes from filling the building id into the configured share URL
                // template.
                val url = String.format(AppConfig.h5ShareUrl, buildingId)
                LogUtils.logWarn("share", "url  = $url")
                val shareEntity = ShareEntity()

                shareDialog = SharedDialog(activity, shareEntity)
                shareDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                shareDialog!!.setShareCallback(object : SharedDialog.ShareCallback {
                    override fun onShare(platform: String?) {
                        // The two platforms differ only in the final share argument, 0 here and 1
                        // for "friend", and in the attach call the friend path makes first.
                        if ("wx" == platform) {
                            var bitmap: Bitmap? = null
                            // The thumbnail is produced inside map: an empty cover URL falls back
                            // to the bundled logo, a cover is downloaded through Glide at its
                            // original size and decoded, and a null decode also falls back to the
                            // logo. Glide's get() blocks until the download ends.
                            val flowable = Flowable.just(buildingDetailsResult!!.albumCoverPicture)
                                    .map {
                                        if (StringFormatUtils.isEmpty(buildingDetailsResult!!.albumCoverPicture)) {
                                            bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_logo_ysf)
                                        } else {
                                            val file = Glide.with(activity!!)
                                                    .download(buildingDetailsResult!!.albumCoverPicture)
                                                    .submit(Int.MIN_VALUE, Int.MIN_VALUE).get() as File
                                            bitmap = BitmapFactory.decodeFile(file.absolutePath)
                                            if (bitmap == null) {
                                                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_logo_ysf)
                                            }
                                        }
                                    }
                            // Share title example: alias "Park View" and a formatted price "P"
                            // give "Park View P", where P already carries the prefix passed here.
                            val averagePrice = StringFormatUtils.formatPriceWithFont(buildingDetailsResult!!.referenceAveragePrice, buildingDetailsResult!!.referenceAveragePriceType, "均价 ")
                            subscribe(flowable) {
                                // The share only goes out when a thumbnail exists. The lambda
                                // reads bitmap after the map step has assigned it.
                                if (bitmap != null) {
                                    AppInitializer.getInstance().share(url, buildingDetailsResult!!.buildingAlias + " " + averagePrice, buildingDetailsResult?.buildingBrightSpot, bitmap, 0)
                                }
                            }
                        } else if ("friend" == platform) {
                            var bitmap: Bitmap? = null
                            val flowable = Flowable.just(buildingDetailsResult!!.albumCoverPicture)
                                    .map {
                                        if (StringFormatUtils.isEmpty(buildingDetailsResult!!.albumCoverPicture)) {
                                            bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_logo_ysf)
                                        } else {
                                            val file = Glide.with(activity!!)
                                                    .download(buildingDetailsResult!!.albumCoverPicture)
                                                    .submit(Int.MIN_VALUE, Int.MIN_VALUE).get() as File
                                            bitmap = BitmapFactory.decodeFile(file.absolutePath)
                                            if (bitmap == null) {
                                                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_logo_ysf)
                                            }
                                        }
                                    }
                            val averagePrice = StringFormatUtils.formatPriceWithFont(buildingDetailsResult!!.referenceAveragePrice, buildingDetailsResult!!.referenceAveragePriceType, "均价 ")
                            subscribe(flowable) {
                                if (bitmap != null) {
                                    val initializer = AppInitializer.getInstance()
                                    initializer.attach(this@BuildingDetailsActivity)
                                    initializer.share(url, buildingDetailsResult!!.buildingAlias + " " + averagePrice, buildingDetailsResult?.buildingBrightSpot, bitmap, 1)
                                }
                            }
                        }
                    }
                })
                shareDialog!!.show()
            }
        })
    }

    // Every return to request code 291 reloads the info whatever resultCode is. The three screens
    // launched with 291 are the building list, the dynamic web page and the house-price screen.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            291 -> {
                loadBuildingInfo()
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View?) {
        if (AppUtils.isClickAllowed().not()) {
            return
        }
        // The Surround, Dynamic and Next cases dereference buildingDetailsResult with !!, so they
        // need the info response to have arrived first.
        when (v!!.id) {
            R.id.tvBuildingDetailsType -> {
                StatEvents.recordEvent("10035", "楼盘户型")
                startActivity(Intent(this, HouseTypeActivity::class.java).apply {
                    putExtra("buildingId", buildingId)
                })
            }
            R.id.tvBuildingDetailsBuild -> {
                StatEvents.recordEvent("10036", "楼盘楼栋")
                val intent = Intent(this, StoriedBuildingActivity::class.java)
                intent.putExtra("buildingId", buildingId)
                startActivityForResult(intent, 291)
            }
            R.id.tvBuildingDetailsSurround -> {
                StatEvents.recordEvent("10037", "楼盘周边")
                val intent = Intent(this, SurroundActivity::class.java)
                intent.putExtra("lat", buildingDetailsResult!!.lat)
                intent.putExtra("lng", buildingDetailsResult!!.lng)
                intent.putExtra("name", buildingDetailsResult!!.buildingAlias)
                intent.putExtra("hot", buildingDetailsResult!!.mainPush)
                intent.putExtra("address", buildingDetailsResult!!.detailAddress)
                intent.putExtra("buildingId", buildingId)
                startActivity(intent)
            }
            R.id.tvBuildingDetailsDynamic -> {
                StatEvents.recordEvent("10038", "楼盘动态")
                buildingName = buildingDetailsResult!!.buildingAlias

                val intent = Intent(this, WebLinkActivity::class.java)
                intent.putExtra("title", "动态")
                // Example: id "42" and alias "X" give h5BaseUrl + "?id=42&title=X#/houseDynamic".
                intent.putExtra("linkUrl", AppConfig.h5BaseUrl + "?id=" + buildingId + "&title=" + buildingName + "#/houseDynamic")
                intent.putExtra("needTitleBar", "y")
                intent.putExtra("bottomType", "1")
                intent.putExtra("buildingId", buildingId)
                intent.putExtra("eventType", 0)
                startActivityForResult(intent, 291)
            }
            R.id.tvBuildingDetailsQuestion -> {
                StatEvents.recordEvent("10039", "楼盘问答")
                WebLinkActivity.startWithBottomType(activity, "", AppConfig.h5BaseUrl + "?id=" + buildingId + "#/asks", "y", "2", buildingId)
            }
            R.id.tvBuildingDetailsOtherPrice -> {
                StatEvents.recordEvent("10040", "楼盘房价行情")
                startActivityForResult(Intent(this, HousePricesActivity::class.java).apply {
                    putExtra("buildingId", buildingId)
                }, 291)
            }
            R.id.tvBuildingDetailsConsult -> {
                // The statistics event is recorded only for logged-in users, but getHousekeeper is
                // called either way.
                if (isLoggedIn()) {
                    StatEvents.recordEvent("10041", "楼盘咨询")
                }
                getHousekeeper(2, null, buildingId, null) {}
            }
            R.id.ivBuildingDetailsAttention -> {
                if (checkLogin()) {
                    buildingDetailsResult?.apply {
                        // Records the collect event only when the icon is not yet selected, that
                        // is, when this tap is going to collect.
                        if (ivBuildingDetailsAttention.isSelected.not()) {
                            StatEvents.recordEvent("10033", "楼盘详情收藏")
                        }
                    }
                    // Disabled until collectBuilding's next or error callback enables it again, so
                    // a second tap cannot send a second toggle request while the first is in
                    // flight.
                    ivBuildingDetailsAttention.isEnabled = false
                    collectBuilding()
                }
            }
            R.id.ivBuildingDetailsNext -> {
                StatEvents.recordEvent("10034", "楼盘更多")
                buildingName = buildingDetailsResult!!.buildingAlias
                WebLinkActivity.startWithEventType(activity, buildingName,
                        "" + AppConfig.h5BaseUrl + "?id=" + buildingId + "#/houseDetailMore", "y", "1", buildingId, 1)

            }
            R.id.ivOnlineLive -> {
                if (liveDialog == null) {
                    liveDialog = BottomOnlineLiveDialogView(activity!!).build()
                }
                liveDialog!!.apply {
                    setData(liveList)
                }
                liveDialog!!.show()
            }
        }
    }


    // initView comes before initData so that the banner is set up before the info request.
    // initData sets buildingId before loadLiveList reads it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_building_details)
        initView()
        initData()
        initListeners2()
        loadLiveList()
    }

    override fun onPause() {
        super.onPause()
        // Ends the timed stay event that onResume starts, so each visible period is measured as
        // one start and end pair.
        StatEvents.endEvent("10093", "楼盘详情停留时长")
    }

    override fun onResume() {
        super.onResume()
        StatEvents.startEvent("10093", "楼盘详情停留时长")
        // Closes a share dialog left open when the user comes back, for example after returning
        // from the share target.
        shareDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    fun loadBuildingInfo() {

        // The request body is a RecommendRequest holding buildingId, passed through
        // AESUtil.getRequestString. A null response is ignored and leaves the previous data on
        // screen.
        httpRequest(apiStores.buildingBaseInfo(AESUtil.getRequestString(RecommendRequest(buildingId))),
                next = {
                    it ?: return@httpRequest
                    buildingDetailsResult = it

                    var stars: Float = 0f
                    try {
                        // A score that cannot be parsed leaves 0. For example "4.5" shows 4.5
                        // stars and "(4.5)", while "abc" shows "(0.0)".
                        stars = it.score.toFloat()
                    } catch (e: Exception) {
                    }
                    rbBuildingDetailsStar.progress = stars
                    rbBuildingDetailsStar.invalidate()
                    tvBuildingDetailsStar.text = "(" + stars + ")"
                    tvBuildingDetailsName.text = it.buildingAlias

                    tvBuildingDetailsPrice.text = StringFormatUtils.formatTotalPrice(it.referenceTotalPriceMin, it.referenceTotalPriceMax)
                    tvBuildingDetailsSize.text = StringFormatUtils.formatArea(it.referenceBuildAreaMin, it.referenceBuildAreaMax)
                    tvBuildingDetailsTip.text = it.buildingBrightSpot
                    tvBuildingDetailsAveragePrice.text = StringFormatUtils.formatPriceWithFont(it.referenceAveragePrice, it.referenceAveragePriceType, "均价 ")

                    ivBuildingDetailsAttention.isSelected = it.haveCollection

                    Flowable.just(buildingDetailsResult)
                            .map<Unit> {
                                initTabs()
                                buildingDetailsResult!!.splitAnnexes()
                            }
                            .subscribe {
                                bannerList.clear()
                                var list: ArrayList<Annex>? = buildingDetailsResult!!.bannerList
                                // With no banners, a single cover image is shown in place of the
                                // carousel. Otherwise the annexes are copied into the list the
                                // banner adapter already holds.
                                if (null == list || list.isEmpty()) {
                                    ivBuildingDetailsBanner.visibility = View.VISIBLE
                                    rvBuildingDetailsBanner.visibility = View.GONE
                                    ImageLoader2.load(buildingDetailsResult!!.albumCoverPicture, ivBuildingDetailsBanner)
                                } else {
                                    ivBuildingDetailsBanner.visibility = View.GONE
                                    rvBuildingDetailsBanner.visibility = View.VISIBLE
                                    bannerList.addAll(buildingDetailsResult!!.bannerList!!)
                                }
                                refreshBanner()
                                tabAdapter!!.notifyDataSetChanged()
                            }
                },
                completed = {},
                error = {},
                cls = BuildingDetailsResult::class.java)
    }

    fun initBanner() {
        // The adapter keeps the bannerList reference, so loadBuildingInfo only has to refill that
        // list and notify.
        detailAdapter = BuildDetailAdapter(this, bannerList)

        detailAdapter?.apply {
            mOnItemClickListener = (object : BaseRecycleViewHolder.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    if (AppUtils.isClickAllowed().not()) {
                        return
                    }
                    val bundle = Bundle()
                    var intent: Intent? = null
                    // The annex type selects the action: 0 opens the video player with videoList
                    // as JSON under "info", 1 opens the first VR entry's path in a web page
                    // directly, and 2 opens the album with imageList as JSON. Any other type does
                    // nothing.
                    when (bannerList[position].type) {
                        0 -> {
                            StatEvents.recordEvent("10042", "楼盘视频")

                            bundle.putString("info", Gson().toJson(buildingDetailsResult!!.videoList))
                            intent = Intent(this@BuildingDetailsActivity, AliyunPlayerSkinActivity::class.java)

                        }
                        1 -> {
                            StatEvents.recordEvent("10043", "楼盘VR")
                            WebLinkActivity.startWithTitleBar(activity, "", buildingDetailsResult!!.vrList!![0].annexPath, "y")
                        }
                        2 -> {
                            StatEvents.recordEvent("10044", "楼盘相册")

                            bundle.putString("info", Gson().toJson(buildingDetailsResult!!.imageList))
                            intent = Intent(this@BuildingDetailsActivity, BuildingPhotoActivity::class.java)
                        }
                    }
                    // intent stays null for the VR case and for unknown types, so only the video
                    // and album cases reach startActivity.
                    intent?.apply {
                        putExtras(bundle)
                        startActivity(this)
                    }
                }
            })
        }

        // The second callback copies cards from the last index down to index 1 and skips index 0.
        // For example, a list of 4 appends t[3], t[2] and t[1].
        val layoutManager = StackLayoutManager(activity!!, 0, {
        }, { t: ArrayList<CardXYBean> ->
            for (i in t.size - 1 downTo 1) {
                cardList.add(t[i])
            }
        })

        // Cards are scaled between 0.9 and 1, and each step is offset by 24dp converted to pixels.
        layoutManager.setMinScale(0.9F)
        layoutManager.setMaxScale(1f)
        layoutManager.setBottomOffset(0)
        layoutManager.setBaseOffset(DimenUtils.dp2px(this, 24.0f).toFloat())

        rvBuildingDetailsBanner.layoutManager = layoutManager
        rvBuildingDetailsBanner.adapter = detailAdapter
    }

    fun refreshBanner() {
        (rvBuildingDetailsBanner.layoutManager as StackLayoutManager).reset()
        detailAdapter?.apply {
            mBuildingDetailsResult = buildingDetailsResult
        }
        detailAdapter?.notifyDataSetChanged()
        // The jump to the first card is posted so it runs after the RecyclerView has processed the
        // data change.
        rvBuildingDetailsBanner.post {
            (rvBuildingDetailsBanner.layoutManager as StackLayoutManager).jumpToPosition(0, null)
        }
    }

    // Declared after the methods, but it is still initialised during construction and so exists
    // before initBanner runs in onCreate.
    val bannerList = arrayListOf<Annex>()

    private fun initListeners2() {


    }

    // The selection is flipped locally on success rather than read back from the response. The new
    // state decides between the follow dialog and the toast.
    fun collectBuilding() {

        httpRequestString(apiStores.collectBuilding(AESUtil.getRequestString(RecommendRequest(buildingId))),
                next = {
                    ivBuildingDetailsAttention.isEnabled = true
                    ivBuildingDetailsAttention.isSelected = ivBuildingDetailsAttention.isSelected.not()
                    if (ivBuildingDetailsAttention.isSelected) {
                        // The dialog is built only when none exists yet. Its confirm callback is
                        // this activity with id 0.
                        collectDialog = collectDialog ?: DialogView(activity, false, "楼盘关注成功",
                                "楼盘开盘、变价等相关动态信息将通过消息推送给您。", "知道了")
                                .setConfirmCallback(this, 0)
                        collectDialog?.show()
                    } else {
                        Toast.makeText(this, getString(R.string.collect_building_fail), Toast.LENGTH_SHORT).show()
                    }
                },
                error = {
                    ivBuildingDetailsAttention.isEnabled = true
                },
                completed = {

                })
    }

    // Rebuilds the tabs from scratch: the property-type tab, then the sales-status tab (either is
    // skipped when null), then one tab per building tag with id 2.
    fun initTabs() {
        buildingDetailsResult?.apply {
            tabList.clear()
            addTab(getPropertyTypeTab())
            addTab(getSalesStatusTab())

            // Example: "A，B,C" becomes "A,B,C" and splits into A, B and C. Empty pieces, such as
            // the middle of "A,,B", are dropped by addNamedTab.
            if (TextUtils.isEmpty(buildingTag) == false) {
                // Tags may be separated by full-width or ASCII commas
                for (tag in buildingTag.replace("，", ",").split(",")) {
                    addNamedTab(tag, 2)
                }
            }
        }
    }

    fun loadLiveList() {
        // Asks for the building's streams with status "1". The list is cleared first, so a null
        // response or one without a list hides the live button.
        val liveRequest = LiveListRequest(null, null, null)
        liveRequest.buildingId = buildingId
        liveRequest.status = "1"
        httpRequest(apiStores.postLiveList(AESUtil.getRequestString(liveRequest)),
                next = {
                    liveList.clear()
                    it?.apply {
                        this.livelist?.let { list ->
                            liveList.addAll(list)
                        }
                    }

                    if (liveList.isEmpty()) {
                        ivOnlineLive.visibility = View.GONE
                    } else {
                        ivOnlineLive.visibility = View.VISIBLE
                    }

                },
                error = {

                },
                completed = {
                },
                cls = LiveListResult::class.java,
                isShowLoading = true)
    }

    // The id is the one each dialog registered through its confirm callback. Id 0 comes from the
    // collect dialog created in collectBuilding.
    override fun onItemClick(dialog: Dialog?, id: Int) {
        when (id) {
            0 -> {
                collectDialog!!.dismiss()
            }
            1 -> {
                Toast.makeText(this, "去沟通", Toast.LENGTH_SHORT).show()
                communicateDialog!!.dismiss()
            }
            2 -> {
                assignHousekeeperDialog!!.dismiss()
                tvBuildingDetailsAssignHousekeeper.visibility = View.VISIBLE

            }
        }
    }


    // Shared by reference with tabAdapter and rebuilt in place by initTabs.
    private val tabList = arrayListOf<BuildingTab>()
    var tabAdapter: BuildTabAdapter? = null
        private set


    // Null tabs are skipped, so getters that return no tab simply leave it out.
    fun addTab(tab: BuildingTab?) {
        if (tab != null) {
            tabList.add(tab)
        }
    }

    // Empty names are skipped, which drops blank pieces produced by splitting the tag string.
    fun addNamedTab(name: String, id: Int) {
        if (TextUtils.isEmpty(name) == false) {
            tabList.add(BuildingTab(name, id))
        }
    }

}
