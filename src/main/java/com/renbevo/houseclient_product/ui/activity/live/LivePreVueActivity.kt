/*
 * Shows a live-broadcast preview: the title, planned time and cover image come from the launching
 * intent, and a work number from the same intent is used to request an advisor card. When the card
 * arrives, the advisor's name, portrait, areas, expertise and ratings are filled in, and the
 * advisor's main buildings are added to a horizontal list whose items open building details. The
 * consult button opens a private chat with the advisor, but only after the card has loaded and
 * only for a logged-in user; otherwise it offers login. buildingList is shared by the adapter and
 * the card callback, so initView creates the adapter before it calls loadUserCard.
 */
package com.renbevo.houseclient_product.ui.activity.live

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.building.BaseBuildingListAdapter
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.commom.widget.AlertDialog
import com.renbevo.houseclient_product.model.request.message.HouseKeeperCardRequest
import com.renbevo.houseclient_product.model.result.Building.BuildingBaseInfo
import com.renbevo.houseclient_product.model.result.user.HouseKeeperResult
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.rong.ConversationActivity
import de.hdodenhof.circleimageview.CircleImageView
import io.rong.imlib.model.Conversation

/**
 * 直播入口
 */
class LivePreVueActivity : BaseActivity<BaseViewModel>() {
    /**
     * The adapter holds this same list instance and the card callback appends to it, so change
     * this list in place; assigning a new list would hide the change from the adapter.
     */
    private var buildingList = ArrayList<BuildingBaseInfo>()
    var adapter: BaseBuildingListAdapter? = null
        private set
    /**
     * Stays empty when the intent has no "workNo" extra, and loadUserCard is still called with it.
     */
    private var workNo: String = ""
    private var title: String = ""
    private var planTime: String = ""
    private var imageUrl: String = ""
    /**
     * Null until the card request succeeds; the advisory click does nothing while it is null.
     */
    var houseKeeperResult: HouseKeeperResult? = null


    /**
     * Lays items out horizontally and turns off nested scrolling before an adapter is attached.
     */
    fun initRecyclerView(rv: RecyclerView) {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv.layoutManager = linearLayoutManager
        rv.isNestedScrollingEnabled = false
        rv.itemAnimator = DefaultItemAnimator()
    }

    private fun initView() {
        // Each extra is applied only when present, so a missing one leaves its field empty and its
        // view as the layout set it.
        if (intent != null) {
            if (intent.getStringExtra("workNo") != null) {
                workNo = intent.getStringExtra("workNo")
            }
            if (intent.getStringExtra("title") != null) {
                title = intent.getStringExtra("title")
                findViewById<TextView>(R.id.tvLivePreVueTitle).text = title
            }
            if (intent.getStringExtra("lbcPlanTime") != null) {
                planTime = intent.getStringExtra("lbcPlanTime")
                findViewById<TextView>(R.id.tvLiveTime).text = planTime
            }
            if (intent.getStringExtra("lbcImageUrl") != null) {
                imageUrl = intent.getStringExtra("lbcImageUrl")
                ImageLoader2.load(imageUrl, findViewById<ImageView>(R.id.ivLivePhoto))
            }
        }
        initRecyclerView(findViewById(R.id.rvLiveMainBuilding))
        // 绑定适配器
        adapter = BaseBuildingListAdapter(R.layout.item_building_list, buildingList)
        findViewById<RecyclerView>(R.id.rvLiveMainBuilding).adapter = adapter

        // position indexes buildingList directly, which matches the rows because the adapter was
        // given this same list.
        adapter?.setOnItemClickListener { _, _, position ->
            if (!AppUtils.isClickAllowed()) {
                return@setOnItemClickListener
            }
            val intent = Intent(activity, BuildingDetailsActivity::class.java)
            intent.putExtra("buildingId", buildingList[position].id)
            startActivity(intent)
        }

        adapter!!.notifyDataSetChanged()
        // Called after the adapter is assigned, so the callback's adapter!! is not null.
        loadUserCard(workNo)
    }

    private fun bindAdvisoryClick() {
        findViewById<TextView>(R.id.tvOnlineAdvisory).setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            if (isLoggedIn()) {
                // Does nothing if the card has not loaded or has no ryId.
                if (houseKeeperResult != null) {
                    if (houseKeeperResult!!.ryId != null) {
                        val uri = Uri.parse("rong://" + activity!!.packageName).buildUpon().appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.toString())
                                .appendQueryParameter("title", houseKeeperResult!!.cardName)
                                .appendQueryParameter("targetId", houseKeeperResult!!.ryId)
                                .appendQueryParameter("isUpdataTitle", "y")
                                .build()
                        val intent = Intent(activity, ConversationActivity::class.java)
                        intent.action = Intent.ACTION_VIEW
                        intent.data = uri
                        activity!!.startActivity(intent)
                    }
                }
            } else {
                showLoginDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_mainpage)
        initView()
        bindAdvisoryClick()
    }

    /**
     * The positive button calls requireLogin; the negative button's handler is empty.
     */
    fun showLoginDialog() {
        AlertDialog(this).builder().setTitle("温馨提示").setMessage("请前往登录")
            .setPositiveButton("确定", View.OnClickListener {
                requireLogin()
            })
            .setNegativeButton("取消", View.OnClickListener {
            }).show()
    }

    fun loadUserCard(userId: String) {
        val service = apiStores

        val request = AESUtil.getRequestString(HouseKeeperCardRequest(userId))
        // Only the success callback does anything. The error and completion handlers are empty, so
        // a failed request leaves the card views unchanged and houseKeeperResult null.
        httpRequest(service.getUserInfo(request), { result: HouseKeeperResult? ->
            if (result != null) {
                applyCardResult(result)

                // Stored after the views are filled; from this point the advisory click can open a
                // chat.
                houseKeeperResult = result
                if (result.mainBuildingListInfos != null) {
                    if (result.mainBuildingListInfos?.size!! > 0) {
                        // Appends rather than replaces, so calling loadUserCard again adds the
                        // same buildings a second time.
                        buildingList.addAll(result.mainBuildingListInfos!!)
                    }
                }
                adapter!!.notifyDataSetChanged()
            }
        }, { _: Throwable? ->
        }, {
        }, HouseKeeperResult::class.java)
    }

    private fun applyCardResult(result: HouseKeeperResult?) {
        if (result != null) {
            if (!result.cardName.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvLiveCardName)!!.text = result.cardName
            }
            if (result.avatarUrl != null && !TextUtils.isEmpty(result.avatarUrl)) {
                ImageLoader2.load(result.avatarUrl, findViewById<CircleImageView>(R.id.ivLiveCardPortrait))
            }
            if (result.areaList != null) {
                if (result.areaList?.size!! > 0) {
                    // Each area adds its component3 value plus two spaces, and deleteCharAt
                    // removes one char: areas "A" and "B" build "A  B  ", which becomes "A  B ".
                    val districts = StringBuilder(128)
                    result.areaList!!.forEach {
                        districts.append(it.component3()).append("  ")
                    }
                    districts.deleteCharAt(districts.length - 1)
                    findViewById<TextView>(R.id.tvLiveCardMainArea)!!.text = "主营区域：$districts"
                }
            }
            if (result.expertiseFieldList != null) {
                if (result.expertiseFieldList?.size!! > 0) {
                    // Built the same way as districts, from each expertise entry's component3
                    // value.
                    val goodAtTags = StringBuilder(128)
                    result.expertiseFieldList!!.forEach {
                        goodAtTags.append(it.component3()).append("  ")
                    }
                    goodAtTags.deleteCharAt(goodAtTags.length - 1)
                    findViewById<TextView>(R.id.tvLiveCardFieldExpertise)!!.text = "擅长领域：$goodAtTags"
                }
            }

            // A null or unparsable satisfaction string gives 0f, shown as "0.0"; "4.5" is shown as
            // "4.5".
            var satisfaction = 0f
            try {
                satisfaction = result.satisfaction?.toFloat() ?: 0f
            } catch (e: Exception) {
            }

            findViewById<TextView>(R.id.tvLiveCardResult)!!.text =
                "满意度：$satisfaction     响应率：${result.responseRatio}%"
        }
    }
}
