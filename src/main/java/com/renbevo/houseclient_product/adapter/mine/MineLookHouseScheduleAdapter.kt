/*
 * Binds each house-viewing schedule row of a RecyclerView list from a LookHouseBean, using
 * BaseQuickAdapter's convert callback. One pass of convert saves the housekeeper's avatar and name
 * to preferences, fills the trip details and visit-result controls, and then fills the building
 * card when buildingBaseInfo is present. Because rows are recycled, each branch sets both the
 * shown and hidden states of a view, and the expanded "more" panel is remembered through
 * buildingBaseInfo.isClick rather than in the view. Chat opens a RongIM private conversation, the
 * phone button is handed back to the owner through the next callback, and report and evaluation
 * taps open H5 pages in WebLinkActivity.
 */
package com.renbevo.houseclient_product.adapter.mine

import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.model.result.Building.LookHouseBean
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

/**
 * The next callback receives an action code and the tapped item; in this class only the phone
 * button calls it, always with code 1.
 */
class MineLookHouseScheduleAdapter(layoutResId: Int, data: List<LookHouseBean>?, var next: (Int, LookHouseBean) -> Unit) : BaseQuickAdapter<LookHouseBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Adapter-level value, separate from item.cevId, which the evaluation label and listener read.
     */
    var cevId = ""
    /**
     * Points at the row being bound and is reassigned at the start of every convert call; as a
     * lateinit property, reading it before the first bind throws.
     */
    lateinit var holderView: View

    override fun convert(holder: BaseViewHolder, item: LookHouseBean) {

        if (item.baseUserSimple != null) {
            // Every bind overwrites these two keys, so the stored housekeeper is whichever row
            // with a baseUserSimple was bound last.
            PreferenceUtils.putValue(mContext, "house_keeper_heading", if (item.baseUserSimple!!.avatarUrl.isNullOrEmpty()) "" else item.baseUserSimple!!.avatarUrl)
            PreferenceUtils.putValue(mContext, "house_keeper_name", if (item.baseUserSimple!!.userName.isNullOrEmpty()) "" else item.baseUserSimple!!.userName)
        }
        holderView = holder.itemView

        val rlMineSchedule = holder.itemView.findViewById<RelativeLayout>(R.id.rlSchedule)
        val layoutParamsSchedule = rlMineSchedule.layoutParams as RelativeLayout.LayoutParams
        // Only the first row gets the extra left margin; other rows reset it to 0 so that a
        // recycled first-row view does not keep the offset.
        if (holder.layoutPosition == 0) {
            layoutParamsSchedule.leftMargin = mContext.resources.getDimensionPixelOffset(R.dimen.schedule_first_left_margin)
        } else {
            layoutParamsSchedule.leftMargin = 0
        }
        /**--------客户与置业顾问 begin--------**/
        holder.itemView.findViewById<TextView>(R.id.tvMineScheduleMessage).setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            // A null baseUserSimple makes the safe-call chain null, which counts as empty, so the
            // !! dereferences on the next line are only reached with a non-empty ryUserId.
            if (item.baseUserSimple?.ryUserId.isNullOrEmpty()) return@setOnClickListener
            RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, item.baseUserSimple!!.ryUserId, item.baseUserSimple!!.userName)
        }
        //打电话
        holder.itemView.findViewById<TextView>(R.id.ivMineSchedulePhone).setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            // The phone button uses the same RongIM id check as chat before handing the item to
            // the caller.
            if (item.baseUserSimple?.ryUserId.isNullOrEmpty()) return@setOnClickListener
            next.invoke(1, item)
        }

        /**--------经纪人 end----------**/
        if (item.buildingBaseInfo != null) {
            // Restores the expanded state saved in isClick. When buildingBaseInfo is null, the
            // panel keeps whatever visibility the recycled view last had.
            holderView.findViewById<LinearLayout>(R.id.llCheckMore).visibility = if (item.buildingBaseInfo!!.isClick) View.VISIBLE else View.GONE
        }
        //到访时间
        holder.setText(R.id.tvMineScheduleVisitTime, if (item.tripTime.isNullOrEmpty()) "" else item.tripTime)
        //经纪人
        val repName = if (item.baseUserSimple?.userName.isNullOrEmpty()) "" else "管家:${item.baseUserSimple?.userName}"
        // A null or empty userName gives an empty label rather than a bare "管家:" prefix.
        holder.setText(R.id.tvMineScheduleRep, repName)
        //集合地址
        holder.setText(R.id.tvMineScheduleGatheringAddress, if (item.agreedAddress.isNullOrEmpty()) "暂无" else item.agreedAddress)
        // captured now, since holderView is reassigned for every bound item
        val llCheckMoreView = holderView.findViewById<LinearLayout>(R.id.llCheckMore)
        holderView.findViewById<TextView>(R.id.tvMineScheduleMore).setOnClickListener {
            // Expired trips (visitResult "2") ignore taps on the "more" label, which that case
            // relabels as "过期行程".
            if ("2" == item.visitResult) {
                return@setOnClickListener
            }
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            llCheckMoreView.visibility = View.VISIBLE
            // Saving the flag on the model lets the next bind of this item reopen the panel
            // through the check above.
            item.buildingBaseInfo?.isClick = true
        }
        /**--------经纪人 end----------**/
        /**-------行程详情---------**/
        //人数
        holder.setText(R.id.tvMineScheduleNum, if (item.customerNumber.isNullOrEmpty()) "-" else "${item.customerNumber}人")
        //地址
        holder.setText(R.id.tvMineScheduleGather, if (item.agreedAddress.isNullOrEmpty()) "暂无" else item.agreedAddress)
        //管家值
        if (!data[holder.layoutPosition].provideCar.isNullOrEmpty() && data[holder.layoutPosition].provideCar == "1") {
            holder.setText(R.id.tvMineScheduleButler, "专车带看")
        } else {
            holder.setText(R.id.tvMineScheduleButler, "-")
        }
        /**-------行程详情end---------**/
        //到访结果
        when (item.visitResult) {
            "1" -> {
                holderView.findViewById<RelativeLayout>(R.id.rlMineScheduleAddress).visibility = View.GONE
                holderView.findViewById<LinearLayout>(R.id.llBottomBtn).visibility = View.VISIBLE
                // An lrId of "0" hides the report button; any other value, including null, shows
                // it.
                if (!data[holder.layoutPosition].lrId.isNullOrEmpty() && data[holder.layoutPosition].lrId == "0") {
                    holderView.findViewById<TextView>(R.id.tvMineScheduleReport).visibility = View.GONE
                } else {
                    holderView.findViewById<TextView>(R.id.tvMineScheduleReport).visibility = View.VISIBLE
                }
                // The label is chosen from the same "0" test that the evaluation listener below
                // uses on item.cevId to pick between the new-review and review-detail pages.
                if (!data[holder.layoutPosition].cevId.isNullOrEmpty() && data[holder.layoutPosition].cevId == "0") {
                    holderView.findViewById<TextView>(R.id.tvMineScheduleEvaluationStroke).text = "评价行程"
                } else {
                    holderView.findViewById<TextView>(R.id.tvMineScheduleEvaluationStroke).text = "查看评价"
                }
            }
            "2" -> {
                holderView.findViewById<LinearLayout>(R.id.llBottomBtn).visibility = View.GONE
                holderView.findViewById<RelativeLayout>(R.id.rlMineScheduleAddress).visibility = View.VISIBLE
                holderView.findViewById<TextView>(R.id.tvMineScheduleMore).text = "过期行程"
            }
            "0", "-1" -> {
                holderView.findViewById<LinearLayout>(R.id.llBottomBtn).visibility = View.GONE
                holderView.findViewById<RelativeLayout>(R.id.rlMineScheduleAddress).visibility = View.VISIBLE
                holderView.findViewById<TextView>(R.id.tvMineScheduleMore).text = "查看更多"
            }
        }
        //收起
        holderView.findViewById<TextView>(R.id.tvMineScheduleKnow).setOnClickListener {
            // Collapsing clears the saved flag, so later binds keep the panel hidden.
            llCheckMoreView.visibility = View.GONE
            item.buildingBaseInfo?.isClick = false
        }

        /**
         * 楼盘信息
         */
        //标签
        val rvBuildingTag = holder.itemView.findViewById<RecyclerView>(R.id.rvMineBrowseTag)
        // A new horizontal layout manager is attached on every bind, and nested scrolling is
        // turned off so the tag row does not take vertical scrolling from the outer list.
        var linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvBuildingTag.layoutManager = linearLayoutManager
        rvBuildingTag.isNestedScrollingEnabled = false
        rvBuildingTag.itemAnimator = DefaultItemAnimator()
        //楼盘图片
        val ivBuildingImg = holder.itemView.findViewById<ImageView>(R.id.ivMineBrowseImg)
        // The whole building card is filled only when buildingBaseInfo is set; the !! dereferences
        // inside depend on this check.
        if (item.buildingBaseInfo != null) {
        ImageLoader2.load(if (item.buildingBaseInfo!!.albumCoverPicture.isNullOrEmpty()) ""
        else item.buildingBaseInfo!!.albumCoverPicture, ivBuildingImg)
        //楼盘名称
        val rvBuildingSurface = holder.itemView.findViewById<TextView>(R.id.rvMineBrowseBuildingSurface)
        holder.setText(R.id.tvMineBrowseBuildingName,
                if (item.buildingBaseInfo!!.buildingAlias.isNullOrEmpty()) "" else item.buildingBaseInfo!!.buildingAlias)
        //街道
        holder.setText(R.id.tvMineBrowseBuildingStreet,
                if (item.buildingBaseInfo!!.streetName.isNullOrEmpty()) "" else item.buildingBaseInfo!!.streetName)
        //区域
        holder.setText(R.id.tvMineBrowseBuildingCity,
                if (item.buildingBaseInfo!!.areaName.isNullOrEmpty()) "" else item.buildingBaseInfo!!.areaName)
        //类型
        val tvMineBrowsePropertyType = holder.itemView.findViewById<TextView>(R.id.tvMineBrowsePropertyType)
        val tvMineBrowseSellStatus = holder.itemView.findViewById<TextView>(R.id.tvMineBrowseSellStatus)
        if (!item.buildingBaseInfo!!.propertyType.isNullOrEmpty()) {
            tvMineBrowsePropertyType.visibility = View.VISIBLE
            // For a comma-separated list, only the first code is used: "3,9" becomes "3" and shows
            // "商铺", while a single code such as "2" is used whole and shows "别墅".
            var propertyType = if (item.buildingBaseInfo!!.propertyType!!.length > 1 && item.buildingBaseInfo!!.propertyType!!.contains(",")) {
                item.buildingBaseInfo!!.propertyType!!.substring(0, item.buildingBaseInfo!!.propertyType!!.indexOf(","))
            } else {
                item.buildingBaseInfo!!.propertyType!!.toString()
            }
            // A first segment that is not numeric makes toInt throw. Numbers outside 1 to 10 leave
            // the text from the previous binding of this view.
            when (propertyType!!.toInt()) {
                1 -> {//普通住宅
                    tvMineBrowsePropertyType.text = "普通住宅"
                }
                2 -> {//别墅
                    tvMineBrowsePropertyType.text = "别墅"
                }
                3 -> {//商铺
                    tvMineBrowsePropertyType.text = "商铺"
                }
                4 -> {//写字楼
                    tvMineBrowsePropertyType.text = "写字楼"
                }
                5 -> {//酒店公寓
                    tvMineBrowsePropertyType.text = "酒店公寓"
                }
                6 -> {//车位
                    tvMineBrowsePropertyType.text = "车位"
                }
                7 -> {//动迁房
                    tvMineBrowsePropertyType.text = "动迁房"
                }
                8 -> {//其他
                    tvMineBrowsePropertyType.text = "其他"
                }
                9 -> {//洋房
                    tvMineBrowsePropertyType.text = "洋房"
                }
                10 -> {//公寓
                    tvMineBrowsePropertyType.text = "公寓"
                }
            }
        } else {
            tvMineBrowsePropertyType.visibility = View.GONE
        }
        //销售状态
        tvMineBrowseSellStatus.visibility = if (item.buildingBaseInfo!!.salesStatus.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!item.buildingBaseInfo!!.salesStatus.isNullOrEmpty()) {
            when (item.buildingBaseInfo!!.salesStatus) {
                "1" -> {//待售
                    tvMineBrowseSellStatus.text = "待售"
                }
                "2" -> {//在售
                    tvMineBrowseSellStatus.text = "在售"
                }
                "3" -> {//售罄
                    tvMineBrowseSellStatus.text = "售罄"
                }
                "4" -> {//在租
                    tvMineBrowseSellStatus.text = "在租"
                }

            }
        }
        //均价
        holder.setText(R.id.tvMineBrowsePrice,
                StringFormatUtils.formatUnitPrice(item.buildingBaseInfo!!.referenceAveragePrice, item.buildingBaseInfo!!.referenceAveragePriceType, ""))
        //面积
        rvBuildingSurface.text = "建面 ${StringFormatUtils.formatArea(item.buildingBaseInfo!!.referenceBuildAreaMin, item.buildingBaseInfo!!.referenceBuildAreaMax)}"
        //亮点
        holder.setText(R.id.tvMineBrowseBrightSpot,
                if (item.buildingBaseInfo!!.buildingBrightSpot.isNullOrEmpty()) "" else item.buildingBaseInfo!!.buildingBrightSpot)
        }

        //查看报告
        holder.itemView.findViewById<TextView>(R.id.tvMineScheduleReport).setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            // The URL is h5BaseUrl plus "index.html?orderId=<orderId>#/hreport". orderId is read
            // from data at the holder's position when the tap happens, not from the item captured
            // at bind time.
            WebLinkActivity.startWithTitleBar(mContext, "", "${AppConfig.h5BaseUrl}index.html?orderId=${data[holder.layoutPosition].orderId}#/hreport", "y")
        }
        //评价行程
        holder.itemView.findViewById<TextView>(R.id.tvMineScheduleEvaluationStroke).setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            // A cevId of "0" opens the #/appraise form, and any other value opens
            // #/appraise/detail, matching the "评价行程"/"查看评价" label set above.
            if (item.cevId == "0") {
                WebLinkActivity.startWithTitleBar(mContext, "", "${AppConfig.h5BaseUrl}index.html?orderId=${data[holder.layoutPosition].orderId}#/appraise", "y")
            } else {
                WebLinkActivity.startWithTitleBar(mContext, "", "${AppConfig.h5BaseUrl}index.html?orderId=${data[holder.layoutPosition].orderId}#/appraise/detail", "y")
            }
        }
    }

    var lookHouseBeanList: List<LookHouseBean>? = null

}
