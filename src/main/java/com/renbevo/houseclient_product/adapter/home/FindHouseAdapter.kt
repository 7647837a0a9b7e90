/*
 * Binds each BuildingRecommend.Result to a horizontal card showing the cover image, alias, area
 * and street, formatted unit price, favourite state, a hot marker and tags. The base adapter
 * inflates getLayoutRes for each row and wraps it with createViewHolder, and
 * FindHouseHolder.upData then does all the binding. Taps on the favourite icon go out through
 * collectListener, which the caller sets. Taps on the card record a stat event chosen by type and
 * open the detail screen. Card margins depend on the row's position within itemCount.
 */
package com.renbevo.houseclient_product.adapter.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.building.BuildingRecommend
import com.renbevo.houseclient_product.model.result.Building.BuildingTab
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity

/**
 * @description: 新盘列表数据源
 */
class FindHouseAdapter (context: Context, dataList: MutableList<BuildingRecommend.Result>) : BaseRecycleAdapter<BuildingRecommend.Result>(context, dataList) {

    /**
     * Chooses the stat event a card tap records: 0 records the first event, and any other value
     * records the second.
     */
    var type = 0

    override fun createViewHolder(view: View): BaseRecycleViewHolder<BuildingRecommend.Result> = FindHouseHolder(view)

    override fun getLayoutRes(): Int = R.layout.home_adapter_find_house_layout

    /**
     * holder
     */
    inner class FindHouseHolder(itemView: View) : BaseRecycleViewHolder<BuildingRecommend.Result>(itemView) {

        /**
         * Rows are recycled, so every view state is set on both branches and the tag row is
         * cleared before tags are added. Otherwise a reused row would keep the previous building's
         * hot marker, margins or tags.
         */
        override fun upData(position: Int, child: BuildingRecommend.Result) {
            ImageLoader2.load(child.albumCoverPicture, itemView.findViewById<ImageView>(R.id.ivBuildingCardIcon))
            itemView.findViewById<TextView>(R.id.tvBuildingCardName).text = child.buildingAlias
            // The address reads as areaName, then a space, then streetName.
            itemView.findViewById<TextView>(R.id.tvBuildingCardAddress).text = child.areaName
            itemView.findViewById<TextView>(R.id.tvBuildingCardAddress).append(" ")
            itemView.findViewById<TextView>(R.id.tvBuildingCardAddress).append(child.streetName)
            itemView.findViewById<TextView>(R.id.tvBuildingCardPrice).text = StringFormatUtils.formatUnitPrice(child.referenceAveragePrice,child.referenceAveragePriceType,"")
            // haveCollection must be non-null, because a null value throws here.
            itemView.findViewById<ImageView>(R.id.ivBuildingCardAttention).isSelected = child.haveCollection!!
            itemView.findViewById<ImageView>(R.id.ivBuildingCardAttention).setOnClickListener {
                // A tap that AppUtils.isClickAllowed rejects is dropped.
                if (!AppUtils.isClickAllowed()) {
                    return@setOnClickListener
                }
                // The selected state is not flipped here, so the listener must update the item and
                // rebind the row. If no listener is set, the tap does nothing.
                collectListener?.collect(position, child)
            }
            itemView.findViewById<CardView>(R.id.cvBuildingCardRoot).setOnClickListener {
                if (!AppUtils.isClickAllowed()) {
                    return@setOnClickListener
                }
                if(type == 0){
                    StatEvents.recordEvent("10057","楼盘楼栋推荐楼盘")
                }else{
                    StatEvents.recordEvent("10061","楼盘房价行情推荐楼盘")
                }
                //进入详情页面
                val intent = Intent(context, BuildingDetailsActivity::class.java)
                // The building id goes under the key buildingId. The adapter's context must be an
                // Activity, or the cast on the next line throws.
                intent.putExtra("buildingId", child.id)
                (context as Activity).startActivityForResult(intent, 291)
            }
            // Only the exact string "1" shows the hot icon; null or any other value hides it.
            if("1" == child.mainPush ){
                itemView.findViewById<ImageView>(R.id.ivBuildingCardHot).visibility = View.VISIBLE
            } else{
                itemView.findViewById<ImageView>(R.id.ivBuildingCardHot).visibility = View.GONE
            }
            // The cast requires the card's parent in the layout to be a LinearLayout. With 3
            // items, row 0 gets common15 on the left and common12 on the right, row 1 gets 0 and
            // common12, and row 2 gets 0 and common_width_horizontal. A single item gets both edge
            // margins.
            val layoutParams:LinearLayout.LayoutParams = itemView.findViewById<CardView>(R.id.cvBuildingCardRoot).layoutParams as LinearLayout.LayoutParams
            if(position == 0){
                layoutParams.leftMargin = context!!.resources.getDimensionPixelOffset(R.dimen.common15)
            }else{
                layoutParams.leftMargin = 0
            }
            if(position==(itemCount-1)){
                layoutParams.rightMargin = context!!.resources.getDimensionPixelOffset(R.dimen.common_width_horizontal)
            }else{
                layoutParams.rightMargin = context!!.resources.getDimensionPixelOffset(R.dimen.common12)
            }
            // Assigning the params back makes the card lay out again with the new margins.
            itemView.findViewById<CardView>(R.id.cvBuildingCardRoot).layoutParams = layoutParams
            itemView.findViewById<LinearLayout>(R.id.llBuildingTags).removeAllViews()
            child.propertyTypeTab?.run {
                createTagView(itemView.findViewById<LinearLayout>(R.id.llBuildingTags),R.drawable.shape_tag_common,this.name)
            }

            child.salesStatusTab?.run {
                createTagView(itemView.findViewById<LinearLayout>(R.id.llBuildingTags),R.drawable.shape_tag_building_sales_status,this.name)
            }
        }
    }

    /**
     * Adds one tag with the given text and background. It is inflated without a parent, and a null
     * inflater throws.
     */
    fun createTagView(view:LinearLayout,res:Int,name:String){
        val child = inflater?.inflate(R.layout.tag_browse_mine_item,null)
        child!!.findViewById<TextView>(R.id.tvMineBrowseTag).text = name
        child.findViewById<TextView>(R.id.tvMineBrowseTag).setBackgroundResource(res)
        view.addView(child)
    }

    /**
     * The tab contents are ignored; only the list size counts. A size of 3 adds one common-styled
     * "普通住宅" tag and two sales-styled "在售" tags, and an empty list adds nothing.
     */
    fun createTagView(view: LinearLayout, list: MutableList<BuildingTab>){
        for (index in 1..list.size){
            val child = inflater?.inflate(R.layout.tag_browse_mine_item,null)
            if(index==1){
                child?.findViewById<TextView>(R.id.tvMineBrowseTag)?.run{
                    this.text ="普通住宅"
                }
                child?.findViewById<TextView>(R.id.tvMineBrowseTag)?.run{
                    this.setBackgroundResource(R.drawable.shape_tag_common)
                }
            }else{
                child?.findViewById<TextView>(R.id.tvMineBrowseTag)?.run{
                    this.text = "在售"
                }
                child?.findViewById<TextView>(R.id.tvMineBrowseTag)?.run{
                    this.setBackgroundResource(R.drawable.shape_tag_building_sales_status)
                }
            }
            view.addView(child)
        }
    }


    //收藏接口
    interface CollectListener {
        fun collect(position: Int, child: BuildingRecommend.Result);
    }

    /**
     * Stays null until a caller assigns it.
     */
    var collectListener: CollectListener? = null;
}
