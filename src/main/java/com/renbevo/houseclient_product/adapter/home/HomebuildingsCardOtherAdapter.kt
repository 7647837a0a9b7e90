/*
 * Binds each building in mList to an inflated card showing its cover image, alias, area and
 * street, formatted average price, a hot badge and optional property-type and sales-status tags.
 * Tapping a card passes its item to onItemClick. Tapping the collect icon, after a click-throttle
 * check, passes the position and item to collectListener. Every bind stores the card view in the
 * caller's recycleViewMap under its position and sets the card fully transparent, so a card stays
 * invisible until its alpha is raised.
 */
package com.renbevo.houseclient_product.adapter.home

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.RoundedGlideOptions
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult

import java.util.HashMap

/**
 * 首页-推荐楼盘列表适配器
 */
class HomebuildingsCardOtherAdapter(private val mContext: Context,
                                    private val mList: MutableList<SearchBuildingChildResult>,
                                    var recycleViewMap: HashMap<Int, View>,
                                    private val onItemClick: (SearchBuildingChildResult) -> Unit): RecyclerView.Adapter<HomebuildingsCardOtherAdapter.ViewHolder>(){

    /**
     * Null until the first onCreateViewHolder, which rebuilds it with a corner value of 4 on each
     * call.
     */
    private var requestOptions: RequestOptions? = null

    /**
     * Optional; while null, collect-icon taps do nothing after the throttle check.
     */
    var collectListener: HomeMapCardAdapter.CollectListener? = null

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount already reports mList.size, so this only matters if the list is emptied
        // without notifying the adapter.
        if (mList.isEmpty()) {
            return
        }

        val item = mList[position]

        // Logs the holder's measured width next to 330dp converted to pixels, for comparing card
        // size.
        LogUtils.logWarn("dpdp", " " + position + "  ->  " + holder.itemView.measuredWidth)
        LogUtils.logWarn("dpdp", " " + position + " 222 ->  " + AppUtils.dpToPx(mContext, 330f))

        //设置楼盘封面
        val imageUrl = item.albumCoverPicture
        ImageLoader2.loadImage(imageUrl, holder.itemView.findViewById<ImageView>(R.id.ivCover))
        // Reset on every bind because holders are reused, so a recycled card never keeps a
        // previous alpha.
        holder.itemView.alpha = 0f
        //卡片点击回调
        holder.itemView.setOnClickListener {
            // The item is captured at bind time, so the callback receives the item this holder was
            // bound with.
            onItemClick(item)
        }
        //设置楼盘名称
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.buildingAlias
        //设置楼盘位置
        holder.itemView.findViewById<TextView>(R.id.tvAddress).text = item.areaName
        // Address reads area, space, street; area "A" and street "B" give "A B".
        holder.itemView.findViewById<TextView>(R.id.tvAddress).append(" ")
        holder.itemView.findViewById<TextView>(R.id.tvAddress).append(item.streetName)
        //设置均价
        holder.itemView.findViewById<TextView>(R.id.tvUnitPrice).text = StringFormatUtils.formatUnitPrice(
            item.referenceAveragePrice,
            item.referenceAveragePriceType,""
        )
        // Only the exact string "1" shows the badge; any other value, null included, hides it.
        if ("1" == item.mainPush) {
            holder.itemView.findViewById<ImageView>(R.id.ivHot).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivHot).visibility = View.GONE
        }
        //收藏
        holder.itemView.findViewById<ImageView>(R.id.ivLive).isSelected = item.haveCollection
        holder.itemView.findViewById<ImageView>(R.id.ivLive).setOnClickListener {
            // position is captured at bind time, so it can be stale if items move without a
            // rebind.
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            collectListener?.collect(position, item)
        }

        //保存recycleView子项对应的view
        recycleViewMap[position] = holder.itemView

        // Visibility is set in both branches because a recycled holder may still show a previous
        // item's tag.
        val houseType = item.getPropertyTypeTab()
        if (houseType !=null) {
            holder.itemView.findViewById<TextView>(R.id.tvHouseType).text = houseType.name
            holder.itemView.findViewById<TextView>(R.id.tvHouseType).visibility = View.VISIBLE
        }else {
            holder.itemView.findViewById<TextView>(R.id.tvHouseType).visibility = View.GONE
        }

        val sellStatus = item.getSalesStatusTab()
        if (sellStatus !=null) {
            holder.itemView.findViewById<TextView>(R.id.tvSellStatus).text = sellStatus.name
            holder.itemView.findViewById<TextView>(R.id.tvSellStatus).visibility = View.VISIBLE
        }else {
            holder.itemView.findViewById<TextView>(R.id.tvSellStatus).visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with false applies its layout params without attaching; RecyclerView
        // attaches the view itself.
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.item_home_recommond_building_other_card, parent, false)
        requestOptions = RoundedGlideOptions.createRoundedOptions(mContext,4)
        return ViewHolder(contentView)
    }

    /**
     * Holds no cached views; every bind looks child views up by id.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private val TAG = HomebuildingsCardOtherAdapter::class.java.simpleName
    }


}
