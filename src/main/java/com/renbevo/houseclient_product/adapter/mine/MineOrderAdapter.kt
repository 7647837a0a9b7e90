/*
 * Binds building order records to fixed-width cards in a BaseQuickAdapter list. For each row,
 * convert sets the card margin and width, and maps auditType to a status label, hiding the whole
 * row when that type is empty. It then fills the cover image, name, address, area, property type,
 * sales status and unit price from buildingBaseInfo. Each bind also gives the nested horizontal
 * RecyclerView a new tag adapter built from buildingTag, so tags from a recycled row do not carry
 * over.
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
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.OrderBrowseList

class MineOrderAdapter (layoutResId: Int, data: MutableList<OrderBrowseList>) : BaseQuickAdapter<OrderBrowseList, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, item: OrderBrowseList) {
        // a missing holder ends in a failed cast, as the layout params cannot be read
        val rlMineBrowseParams = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlMineBrowse)?.layoutParams as LinearLayout.LayoutParams
        // Only the first row gets a 24dp left margin, which insets the start of the list. A
        // recycled view that once held row 0 is reset to 0 here.
        if (holder!!.layoutPosition == 0){
            rlMineBrowseParams.leftMargin = DimenUtils.dp2pxAuto(mContext, 24f)
        }else{
            rlMineBrowseParams.leftMargin = 0
        }
        // Every card gets the same 330dp width, converted by DimenUtils.dp2pxAuto, whatever the
        // parent's width.
        rlMineBrowseParams.width = DimenUtils.dp2pxAuto(mContext, 330f)

        val rvBuildingTags = holder.itemView.findViewById<RecyclerView>(R.id.rvMineOrderTag)
        // A new horizontal LinearLayoutManager is attached on every bind. With nested scrolling
        // off, the tag strip does not join the outer list's scrolling.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvBuildingTags.layoutManager = layoutManager
        rvBuildingTags.isNestedScrollingEnabled = false
        rvBuildingTags.itemAnimator = DefaultItemAnimator()

        rvBuildingTags.layoutManager = layoutManager
        rvBuildingTags.isNestedScrollingEnabled = false
        rvBuildingTags.itemAnimator = DefaultItemAnimator()

        // A row hidden in an earlier bind is made visible again here before its label is chosen.
        if (!item.auditType.isNullOrEmpty()){
            holder.itemView.visibility = View.VISIBLE
            when{
                // Codes pair up to six labels: 1 and 2 are 认筹, 3 is 退筹, 4 and 5 are 认购, 6 is 退订, 7
                // and 8 are 签订, and 9 is 退签. Any other non-empty code leaves whatever label the
                // view held from its previous bind.
                item.auditType.equals("1") || item.auditType.equals("2") ->
                    holder.itemView.findViewById<TextView>(R.id.tvMineScheduleStatue).text = "认筹"
                item.auditType.equals("3")  -> holder.itemView.findViewById<TextView>(R.id.tvMineScheduleStatue).text = "退筹"
                item.auditType.equals("4") || item.auditType.equals("5") -> holder.itemView.findViewById<TextView>(R.id.tvMineScheduleStatue).text = "认购"
                item.auditType.equals("6") -> holder.itemView.findViewById<TextView>(R.id.tvMineScheduleStatue).text = "退订"
                item.auditType.equals("7") || item.auditType.equals("8") -> holder.itemView.findViewById<TextView>(R.id.tvMineScheduleStatue).text = "签订"
                item.auditType.equals("9") -> holder.itemView.findViewById<TextView>(R.id.tvMineScheduleStatue).text = "退签"
            }
        }else{
            // The label is cleared and the whole card collapses, so an order without an audit type
            // takes no space in the list.
            holder.itemView.findViewById<TextView>(R.id.tvMineScheduleStatue).text = ""
            holder.itemView.visibility = View.GONE
        }

        val rbMineBrowseImgShadow = holder.itemView.findViewById<ImageView>(R.id.ivMineBrowseImgShadow)
        val rvMineBrowseBuildingSurface = holder.itemView.findViewById<TextView>(R.id.rvMineBrowseBuildingSurface)
        val area = StringFormatUtils.formatArea(item.buildingBaseInfo.referenceBuildAreaMin,  item.buildingBaseInfo.referenceBuildAreaMax)
        rvMineBrowseBuildingSurface.text = "建面 $area"
        val tvMineBrowsePropertyTypeShadow = holder.itemView.findViewById<TextView>(R.id.tvMineBrowsePropertyTypeShadow)
        val tvMineBrowseSellStatusShadow = holder.itemView.findViewById<TextView>(R.id.tvMineBrowseSellStatusShadow)
        // The cover image is loaded only when a cover picture is present; otherwise the image view keeps
        // its earlier content.
        if (!item.buildingBaseInfo.albumCoverPicture.isNullOrEmpty()){
            ImageLoader2.loadImage(item.buildingBaseInfo.albumCoverPicture, rbMineBrowseImgShadow)
        }
        // A null or empty alias, plate or area name becomes an empty string, so a recycled row
        // shows no stale text.
        holder.setText(R.id.rvMineBrowseBuildingName, if (item.buildingBaseInfo.buildingAlias.isNullOrEmpty()) "" else item.buildingBaseInfo.buildingAlias)
        holder.setText(R.id.rvMineBrowseBuildingAddress, if (item.buildingBaseInfo.plate.isNullOrEmpty()) "" else item.buildingBaseInfo.plate)
        holder.setText(R.id.rvMineBrowseBuildingArea, if (item.buildingBaseInfo.areaName.isNullOrEmpty()) "" else item.buildingBaseInfo.areaName)
        if (item.buildingBaseInfo.propertyType.isNullOrEmpty()){
            tvMineBrowsePropertyTypeShadow.visibility = View.GONE
        }else{
            tvMineBrowsePropertyTypeShadow.visibility = View.VISIBLE
            // For example, "3,5" parses 3 and shows 商铺, and "7" shows 动迁房. Non-numeric text makes
            // toInt throw. A number outside 1 to 10 leaves the previous text in place.
            val propertyType = item.buildingBaseInfo.propertyType!!
            // only the first of several comma-separated types is shown
            when(if (propertyType.length > 1 && propertyType.contains(",")) propertyType.substring(0, propertyType.indexOf(",")).toInt() else propertyType.toInt()){
                1 -> tvMineBrowsePropertyTypeShadow.text = "普通住宅"
                2 -> tvMineBrowsePropertyTypeShadow.text = "别墅"
                3 -> tvMineBrowsePropertyTypeShadow.text = "商铺"
                4 -> tvMineBrowsePropertyTypeShadow.text = "写字楼"
                5 -> tvMineBrowsePropertyTypeShadow.text = "酒店公寓"
                6 -> tvMineBrowsePropertyTypeShadow.text = "车位"
                7 -> tvMineBrowsePropertyTypeShadow.text = "动迁房"
                8 -> tvMineBrowsePropertyTypeShadow.text = "其他"
                9 -> tvMineBrowsePropertyTypeShadow.text = "洋房"
                10 -> tvMineBrowsePropertyTypeShadow.text = "公寓"
            }
        }
        tvMineBrowseSellStatusShadow.visibility = View.VISIBLE
        tvMineBrowseSellStatusShadow.text = ""
        // An empty or unknown salesStatus leaves the text blank, though the view is always shown.
        if (item.buildingBaseInfo.salesStatus.isNullOrEmpty()){} else {
            val salesStatus  = item.buildingBaseInfo.salesStatus
            when (salesStatus){
                "1" -> tvMineBrowseSellStatusShadow.text="待售"
                "2" -> tvMineBrowseSellStatusShadow.text="在售"
                "3" -> tvMineBrowseSellStatusShadow.text="售罄"
                "4" -> tvMineBrowseSellStatusShadow.text="在租"
            }
        }
        // The price text comes from StringFormatUtils.formatUnitPrice, given the average price,
        // its price type and an empty third argument.
        val referenceAveragePrice  = item.buildingBaseInfo!!.referenceAveragePrice
        val price = StringFormatUtils.formatUnitPrice(referenceAveragePrice, item.buildingBaseInfo!!.referenceAveragePriceType, "")
        holder.setText(R.id.rvMineBrowseBuildingPrice, price)
        // The tag list starts empty and is passed to a fresh adapter first. It is filled
        // afterwards and refreshed by the notifyDataSetChanged call at the end.
        val buildingTags = ArrayList<String>()
        val buildingTagAdapter = MineBrowseBuildingTagsAdapter(R.layout.view_tag_item, buildingTags)
        rvBuildingTags.adapter = buildingTagAdapter
        item.buildingBaseInfo.buildingTag?.let { it ->
            val tags = it.replace("，", ",").split(",".toRegex()).dropLastWhile { it.isEmpty() }
            if (tags.isNotEmpty()){
                buildingTags.clear()
                buildingTags.addAll(tags)
            }

        }
        // This runs even when no tags were added, which leaves the row with an empty tag strip.
        buildingTagAdapter.notifyDataSetChanged()
    }

}
