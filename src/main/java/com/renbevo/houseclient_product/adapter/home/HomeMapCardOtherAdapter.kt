/*
 * Feeds a looping strip of building cards. getItemCount inflates the count so the list seems
 * endless, and onBindLoopViewHolder folds each position back into the data with a modulo before
 * filling the card. A tap on the card opens BuildingDetailsActivity for that building's id. A tap
 * on the heart is handed to collectListener with the position and the building. Each bound card
 * view is also recorded in loopViewMap under its folded index, so the host can reach the live view
 * for a building.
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
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity

class HomeMapCardOtherAdapter(
    var mContext: Context,
    var fragment: Fragment?,
    mDatas: List<SearchBuildingChildResult>?,
    var loopViewMap: HashMap<Int, View>?
) : LoopRecyclerAdapter<HomeMapCardOtherAdapter.ViewHolder>() {

    /**
     * Held in its own property so that update can swap the list later.
     */
    private var mDatas: List<SearchBuildingChildResult>? = mDatas

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Position of the highlighted card, set through highlightItem and cleared by reset; -1 means
     * none, since no adapter position is negative.
     */
    var mHighlight = -1
    var collectListener :CollectListener?= null
    /**
     * The constructor list is passed to the parent's setDatas, so it must not be null: the !!
     * throws before the adapter is usable.
     */
    init {
        setDatas(mDatas!!)
    }

    private fun isSelect(position: Int): Boolean {
        return mHighlight == position
    }

    /**
     * Adds one tag label with the given background drawable to the end of view; the caller clears
     * the container first so tags do not pile up across rebinds.
     */
    fun createTagView(view: LinearLayout, res: Int, name: String) {
        val child = mInflater.inflate(R.layout.home_adapter_mine_browse_tag_item, null)
        child.findViewById<TextView>(R.id.tvMineBrowseTag).text = name
        child.findViewById<TextView>(R.id.tvMineBrowseTag).setBackgroundResource(res)
        view.addView(child)
    }

    /**
     * With two or more buildings the count is multiplied by 1000 so scrolling appears to loop,
     * e.g. 3 buildings give 3000 positions; with none or one the plain size is returned so a
     * single card does not repeat.
     */
    override fun getItemCount(): Int {
        if (mDatas == null) return 0
        return if (mDatas!!.size < 2) {
            mDatas!!.size
        } else {
            mDatas!!.size * 1000
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.home_adapter_map_card_item, parent, false))
    }

    /**
     * Rebinds every card, because the old and new highlighted positions are not tracked
     * separately.
     */
    fun highlightItem(position: Int) {
        mHighlight = position
        notifyDataSetChanged()
    }

    fun reset() {
        mHighlight = -1
        notifyDataSetChanged()
    }

    /**
     * A null list keeps the current data but still triggers a full rebind.
     */
    fun update(mDatas: List<SearchBuildingChildResult>?) {
        if (mDatas != null) {
            this.mDatas = mDatas
        }
        notifyDataSetChanged()
    }

    public override fun onBindLoopViewHolder(holder: ViewHolder, position: Int) {
        // position is the looped adapter position, so the modulo maps it back into mDatas.
        val data = mDatas!![position % itemRawCount]
        ImageLoader2.loadImage(data?.albumCoverPicture, holder.itemView.findViewById<ImageView>(R.id.ivBuildingCardIcon))
        holder.itemView.findViewById<TextView>(R.id.tvBuildingCardName).text = data.buildingAlias
        // The address shows as the area name, a space, then the street name.
        holder.itemView.findViewById<TextView>(R.id.tvBuildingCardAddress).text = data.areaName
        holder.itemView.findViewById<TextView>(R.id.tvBuildingCardAddress).append(" ")
        holder.itemView.findViewById<TextView>(R.id.tvBuildingCardAddress).append(data.streetName)
        holder.itemView.findViewById<TextView>(R.id.tvBuildingCardPrice).text = StringFormatUtils.formatUnitPrice(
            data.referenceAveragePrice,
            data.referenceAveragePriceType, ""
        )
        holder.itemView.findViewById<ImageView>(R.id.ivBuildingCardAttention).isSelected = data.haveCollection
        holder.itemView.findViewById<ImageView>(R.id.ivBuildingCardAttention).setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            // The listener gets the looped adapter position, not the index into mDatas, together
            // with the building.
            if (collectListener != null)collectListener!!.collect(position ,data)

        }
        // Only a mainPush of exactly "1" shows the hot badge; any other value, null included,
        // hides it, which also clears a badge left on a recycled card.
        if ("1" == data.mainPush) {
            holder.itemView.findViewById<ImageView>(R.id.ivBuildingCardHot).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivBuildingCardHot).visibility = View.GONE
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.rlBuildingCardRoot).setOnClickListener {
            AppUtils.logError("123", "rlBuildingCardRoot2222")

            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }

            AppUtils.logError("123", "rlBuildingCardRoot")


            val intent = Intent(mContext, BuildingDetailsActivity::class.java)
            intent.putExtra("buildingId", data.id)
            // Starting from the fragment routes the 819 result to the fragment's onActivityResult;
            // without a fragment, mContext must be an Activity or the cast throws.
            if (fragment != null) {
                fragment!!.startActivityForResult(intent, 819)
            } else {
                (mContext as Activity).startActivityForResult(intent, 819)
            }
        }

        // Cleared first because the holder may be recycled from another building whose tags are
        // still attached.
        holder.itemView.findViewById<LinearLayout>(R.id.llBuildingTags).removeAllViews()
        val propertyTypeTab = data.getPropertyTypeTab()
        if (propertyTypeTab != null) {
            createTagView(holder.itemView.findViewById(R.id.llBuildingTags), R.drawable.shape_tag_building_property_type, propertyTypeTab.name)
        }

        val salesStatusTab = data.getSalesStatusTab()
        if (salesStatusTab != null) {
            createTagView(holder.itemView.findViewById(R.id.llBuildingTags), R.drawable.shape_tag_building_sales_status, salesStatusTab.name)
        }

        // Keyed by the folded index, so several looped positions of the same building overwrite
        // each other and the map keeps the most recently bound view.
        if (loopViewMap != null) {
            loopViewMap!![position % itemRawCount] = holder.itemView
        }

    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface  CollectListener{
        fun collect(position :Int, child: SearchBuildingChildResult)
    }
}
