/*
 * Binds building search results into looping map cards. Each bind sets the cover image, name,
 * address, formatted price, favourite state, hot marker and tags. A tap on the favourite icon is
 * passed to collectListener with its position and item. A tap on the card opens
 * BuildingDetailsActivity for a result, through the fragment when one is given. update replaces
 * the list, while highlightItem and reset change mHighlight; all three then call
 * notifyDataSetChanged. When loopViewMap is given, each bound item view is stored in it.
 */
package com.renbevo.houseclient_product.adapter.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import java.util.HashMap

class HomeMapCardAdapter(var mContext: Context, var fragment: Fragment?, private var mDatas: List<SearchBuildingChildResult>?, var loopViewMap: HashMap<Int, View>?) : LoopRecyclerAdapter<HomeMapCardAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater
    /**
     * A value of -1 means no item is highlighted; isSelect compares a position against it.
     */
    var mHighlight: Int = 0

    var collectListener: CollectListener? = null

    interface CollectListener {
        fun collect(position: Int, child: SearchBuildingChildResult)
    }

    /**
     * A null argument keeps the current list but still refreshes the views.
     */
    fun update(mDatas: List<SearchBuildingChildResult>?) {
        mDatas?.let {
            this.mDatas = it
        }
        notifyDataSetChanged()
    }


    private fun isSelect(position: Int): Boolean {
        return mHighlight == position
    }

    init {
        this.mHighlight = -1
        this.mInflater = LayoutInflater.from(mContext)
        // The constructor list is handed to setDatas and must not be null.
        setDatas(mDatas!!)
    }

    fun highlightItem(position: Int) {
        mHighlight = position
        notifyDataSetChanged()
    }

    fun reset() {
        mHighlight = -1
        notifyDataSetChanged()
    }

    /**
     * Appends one tag to view with the text name on the background res. It does not clear the row;
     * the bind clears it before adding tags.
     */
    fun createTagView(view: LinearLayout, res: Int, name: String) {
        val divider = mInflater.inflate(R.layout.item_mine_browse_building_tag,null)
        divider.findViewById<TextView>(R.id.tvMineBrowseTag).text = name

        divider.findViewById<TextView>(R.id.tvMineBrowseTag).setBackgroundResource(res)
        view.addView(divider)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.home_item_map_building_card, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindLoopViewHolder(holder: ViewHolder, position: Int) {
        // Positions at or beyond mDatas.size are skipped, and the view keeps whatever it was bound
        // to before.
        if (position < mDatas!!.size) {
            val child = mDatas!![position]
            ImageLoader2.loadImage(child.albumCoverPicture,holder.itemView.findViewById(R.id.ivBuildingCardIcon))
            holder.itemView.findViewById<TextView>(R.id.tvBuildingCardName).text = child.buildingAlias
            holder.itemView.findViewById<TextView>(R.id.tvBuildingCardAddress).text = child.areaName
            // The address reads as areaName, a space, then streetName.
            holder.itemView.findViewById<TextView>(R.id.tvBuildingCardAddress).append(" ")
            holder.itemView.findViewById<TextView>(R.id.tvBuildingCardAddress).append(child.streetName)
            holder.itemView.findViewById<TextView>(R.id.tvBuildingCardPrice).text = StringFormatUtils.formatUnitPrice(child.referenceAveragePrice, child.referenceAveragePriceType, "")
            holder.itemView.findViewById<ImageView>(R.id.ivBuildingCardAttention).isSelected = child.haveCollection
            // The listener captures this bind's position and child. A recycled view therefore
            // reports the item it was last bound to.
            holder.itemView.findViewById<ImageView>(R.id.ivBuildingCardAttention).setOnClickListener {
                // Taps that AppUtils.isClickAllowed rejects are ignored.
                if (!AppUtils.isClickAllowed()) return@setOnClickListener
                collectListener?.collect(position,child)
            }
            // The literal is on the left, so a null mainPush simply hides the marker.
            if ("1" == child.mainPush) {
                holder.itemView.findViewById<ImageView>(R.id.ivBuildingCardHot).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.ivBuildingCardHot).visibility = View.GONE
            }


            holder.itemView.findViewById<RelativeLayout>(R.id.rlBuildingCardRoot).setOnClickListener {
                AppUtils.logError("123","rlBuildingCardRoot2222")
                if (!AppUtils.isClickAllowed()) return@setOnClickListener
                AppUtils.logError("123","rlBuildingCardRoot")
                // 楼盘小卡片事件
                StatEvents.recordEvent("10023", "楼盘小卡片")
                val intent = Intent(mContext, BuildingDetailsActivity::class.java)
                intent.putExtra("buildingId", child.id)
                // With a fragment, the result comes back to that fragment. Without one, mContext
                // must be an Activity for the cast to work.
                if (fragment != null) fragment?.startActivityForResult(intent, 819)
                else (mContext as Activity).startActivityForResult(intent, 819)
            }
            // The row is cleared so that only this item's property-type and sales-status tags
            // appear, each added only when present.
            holder.itemView.findViewById<LinearLayout>(R.id.llBuildingTags).removeAllViews()
            child.getPropertyTypeTab()?.let {
                createTagView(holder.itemView.findViewById<LinearLayout>(R.id.llBuildingTags), R.drawable.font10_green_1_r2_bg, it.name)
            }
            child.getSalesStatusTab()?.let {
                createTagView(holder.itemView.findViewById<LinearLayout>(R.id.llBuildingTags), R.drawable.font10_blue_1_r2_bg, it.name)
            }

            if (loopViewMap!=null){
              // The key is position % itemRawCount. For example, with itemRawCount 4, positions 1
              // and 5 share key 1, and the later bind replaces the stored view.
              loopViewMap?.put(position % itemRawCount,holder.itemView)
            }
        }


    }

    /**
     * Returns the list size, or 0 when there is no list.
     */
    override fun getItemCount(): Int {
        return if (mDatas == null) 0 else mDatas!!.size
    }


    /**
     * Holds no view references; each bind looks up its views by id on itemView.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
