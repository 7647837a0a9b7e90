/*
 * Binds each viewing-schedule entry to a list row. It fills the housekeeper name, visit date,
 * address, customer count, car label, building photo, names, area, average price, property type
 * and sales status. It also wires a message button and a phone button. The message button opens a
 * private RongIM conversation itself, while the phone button hands the item to the constructor's
 * next callback with code 1. Both buttons go through AppUtils.isClickAllowed and record a stat
 * event first, and both act only when the housekeeper has a non-empty ryUserId.
 */
package com.renbevo.houseclient_product.adapter.home

import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.mine.MineBrowseBuildingTagsAdapter
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.model.result.Building.LookHouseBean

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

/**
 * 看房行程适配器
 */
class LookHouseScheduleAdapter(layoutResId: Int, list: MutableList<LookHouseBean>?, var next: (Int, LookHouseBean) -> Unit,
) : BaseQuickAdapter<LookHouseBean, BaseViewHolder>(layoutResId, list) {

    /**
     * Reassigned at the start of every convert call, so outside a bind it refers to the most
     * recently bound row, not to any particular item.
     */
    lateinit var holderView: View
    var lookHouseBeanList: List<LookHouseBean>? = null

    var cevId = ""
    /**
     * Overwritten on each bind with that item's orderId, or "" when it is null or empty, so it
     * holds the last bound row's value.
     */
    var orderId = ""
    override fun convert(holder: BaseViewHolder, item: LookHouseBean) {
        holderView = holder.itemView
        // Hidden on every bind, so a recycled row never shows a status from an earlier item.
        holderView.findViewById<TextView>(R.id.tvMineScheduleStatue).visibility = View.GONE

        item.baseUserSimple?.apply {
            // These preference keys are shared by all rows, so with several entries the last bound
            // housekeeper's avatar and name win; null or empty values are stored as "".
            PreferenceUtils.putValue(mContext,"house_keeper_heading",if (avatarUrl.isNullOrEmpty())"" else avatarUrl)
            PreferenceUtils.putValue(mContext,"house_keeper_name",if (userName.isNullOrEmpty())"" else userName)

            holder.setText(R.id.tvMineScheduleHouseKeeperName,if(userName.isNullOrEmpty()) "" else userName)
        }

        // A provideCar value of "1" shows the dedicated-car label, anything else shows "-".
        holderView.findViewById<TextView>(R.id.tvMineScheduleCar).text = if ("1" == item.provideCar) "专车接待 " else "-"

        //时间
        val expectedVisitTime = item.expectedVisitTime
        holder.setText(R.id.tvMineScheduleDate, if (expectedVisitTime.isNullOrEmpty()) "" else expectedVisitTime)

        //地址
        val agreedAddress = item.agreedAddress
        holder.setText(R.id.tvMineScheduleAddress, if (agreedAddress.isNullOrEmpty()) "暂无" else agreedAddress)

        //客户数
        val customerNumber = item.customerNumber
        // For example, customerNumber "3" shows "3人", while null or "" shows "-".
        holder.setText(R.id.tvMineScheduleUserCount, if (customerNumber.isNullOrEmpty()) "-" else item.customerNumber+ "人")

        val itemOrderId = item.orderId
        orderId = if (itemOrderId.isNullOrEmpty()) "" else itemOrderId

        // The horizontal layout manager, nested-scrolling flag and animator are set again on every
        // bind, including for recycled rows.
        holderView.findViewById<RecyclerView>(R.id.rvMineOrderTag).layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        holderView.findViewById<RecyclerView>(R.id.rvMineOrderTag).isNestedScrollingEnabled = false
        holderView.findViewById<RecyclerView>(R.id.rvMineOrderTag).itemAnimator = DefaultItemAnimator()

        val list = ArrayList<String>()
        val tagsAdapter = MineBrowseBuildingTagsAdapter(R.layout.item_mine_browse_building_tag,list)

        // Both area bounds may be null here because buildingBaseInfo is read with a safe call;
        // StringFormatUtils.formatArea builds the text from them.
        holderView.findViewById<TextView>(R.id.rvMineBrowseBuildingSurface).text = "建面 ${StringFormatUtils.formatArea(item.buildingBaseInfo?.referenceBuildAreaMin,item.buildingBaseInfo?.referenceBuildAreaMax)}"
        ImageLoader2.load(if (item.buildingBaseInfo!!.albumCoverPicture.isNullOrEmpty()) "" else item.buildingBaseInfo!!.albumCoverPicture , holderView.findViewById(R.id.ivMineBrowseImgShadow))

        val buildingBaseInfo = item.buildingBaseInfo!!

        holder.setText(R.id.tvMineBrowseBuildingNameShadow, if (buildingBaseInfo.buildingAlias.isNullOrEmpty()) "" else buildingBaseInfo.buildingAlias )
        holder.setText(R.id.tvMineBrowseBuildingTownNameShadow, if (buildingBaseInfo.streetName.isNullOrEmpty()) "" else buildingBaseInfo.streetName )
        holder.setText(R.id.tvMineBrowseBuildingRegionNameShadow, if (buildingBaseInfo.areaName.isNullOrEmpty()) "" else buildingBaseInfo.areaName )

        val buildingPropertyType = holderView.findViewById<TextView>(R.id.tvMineBrowsePropertyTypeShadow)
        val buildingSellStatus = holderView.findViewById<TextView>(R.id.tvMineBrowseSellStatusShadow)

        val propertyType = buildingBaseInfo.propertyType
        // The type label is visible only when propertyType is non-empty; otherwise it is hidden.
        if(!propertyType.isNullOrEmpty() && buildingBaseInfo.propertyType!!.isNotEmpty()){
            buildingPropertyType.visibility = View.VISIBLE
            var firstType: String
            // Only the first comma-separated code is shown: "2,5,9" becomes "2" and maps to 别墅,
            // while "10" has no comma, is used whole and maps to 公寓.
            firstType = if (buildingBaseInfo.propertyType!!.length > 1 && buildingBaseInfo.propertyType!!.contains(",")) {
                buildingBaseInfo.propertyType!!.substring(0, buildingBaseInfo.propertyType!!.indexOf(","))
            } else {
                buildingBaseInfo.propertyType!!
            }
            when (firstType.toInt()) {
                1 -> buildingPropertyType.text = "普通住宅"
                2 -> buildingPropertyType.text = "别墅"
                3 -> buildingPropertyType.text = "商铺"
                4 -> buildingPropertyType.text = "写字楼"
                5 -> buildingPropertyType.text = "酒店公寓"
                6 -> buildingPropertyType.text = "车位"
                7 -> buildingPropertyType.text = "动迁房"
                8 -> buildingPropertyType.text = "其他"
                9 -> buildingPropertyType.text = "洋房"
                10 -> buildingPropertyType.text = "公寓"
            }
        }else{
            buildingPropertyType.visibility = View.GONE
        }

        // The status view is made visible on every bind; an empty salesStatus or a code outside
        // 1..4 leaves the text empty.
        buildingSellStatus.visibility = View.VISIBLE
        buildingSellStatus.text = ""
        // For example, salesStatus "2" shows 在售, and "5" leaves the text empty because it was
        // cleared just above.
        if (!buildingBaseInfo.salesStatus.isNullOrEmpty()) {
            when (buildingBaseInfo.salesStatus!!.toInt()) {
                1 -> buildingSellStatus.text = "待售"
                2 -> buildingSellStatus.text = "在售"
                3 -> buildingSellStatus.text = "售罄"
                4 -> buildingSellStatus.text = "在租"
            }
        }

        //均价
        holder.setText(R.id.tvMineBrowseBuildingPriceShadow, StringFormatUtils.formatPriceWithFont(buildingBaseInfo.referenceAveragePrice, item.buildingBaseInfo?.referenceAveragePriceType, ""))


        // The listener captures this row's item, so a click acts on the entry bound here even
        // after other rows are bound.
        holder.itemView.findViewById<TextView>(R.id.tvHomeScheduleMessage).setOnClickListener {
            if (!AppUtils.isClickAllowed()){
                return@setOnClickListener
            }
            StatEvents.recordEvent("10018", "行程在线咨询（P2）")
            if (!item.baseUserSimple?.ryUserId.isNullOrEmpty()) {
                // The housekeeper's ryUserId is the conversation target and userName is passed as
                // the title; nothing happens when ryUserId is null or empty.
                RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, item.baseUserSimple!!.ryUserId, item.baseUserSimple!!.userName)
            }
        }

        holder.itemView.findViewById<TextView>(R.id.ivHomeSchedulePhone).setOnClickListener {
            if (!AppUtils.isClickAllowed()){
                return@setOnClickListener
            }
            StatEvents.recordEvent("10019", "行程语音电话（P2）")
            if (!item.baseUserSimple?.ryUserId.isNullOrEmpty()) {
                // The adapter does not place the call itself; the owner's next callback receives
                // code 1 and the item, and it runs under the same ryUserId check as the message
                // button.
                next(1,item)
            }
        }

    }
}
