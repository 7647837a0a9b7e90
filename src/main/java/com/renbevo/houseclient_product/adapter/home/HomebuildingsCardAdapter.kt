/*
 * Binds a finite list of building cards followed by one extra footer item that offers a reset when
 * the list runs out. Every position uses the same layout, and onBindViewHolder shows either its
 * card section or its no-data section, so a recycled holder is switched fully between the two
 * roles. Card taps go to onItemClick, heart taps go to collectListener, and the footer's text goes
 * to onResetClick. Each bound view is stored in recycleViewMap under its adapter position so the
 * host can reach it.
 */
package com.renbevo.houseclient_product.adapter.home

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.RoundedGlideOptions
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult

class HomebuildingsCardAdapter(
    private val mContext: Context,
    private val mList: List<SearchBuildingChildResult>,
    var recycleViewMap: HashMap<Int, View>,
    private val onItemClick: (SearchBuildingChildResult) -> Unit,
    val onResetClick: () -> Unit
) :
    RecyclerView.Adapter<HomebuildingsCardAdapter.ViewHolder>() {
    private var requestOptions: RequestOptions? = null
    var collectListener: HomeMapCardAdapter.CollectListener? = null


    /**
     * One more than the list size to make room for the footer: 4 buildings give 5 positions, and
     * position 4 is the footer; an empty list still shows the footer alone.
     */
    override fun getItemCount(): Int = mList.size + 1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < mList.size) {
            // Both sections are set on every bind because the same holder may have served as the
            // footer before.
            holder.itemView.findViewById<LinearLayout>(R.id.llHomeBuildingsCardItem).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.llHomeBuildingsCardNodata).visibility = View.GONE

            val item = mList[position]
            LogUtils.logWarn("dpdp", " " + position + "  ->  " + holder.itemView.getMeasuredWidth())
            LogUtils.logWarn("dpdp", " " + position + " 222 ->  " + AppUtils.dpToPx(mContext, 330F))
            ImageLoader2.loadImage(item.albumCoverPicture, holder.itemView.findViewById<ImageView>(R.id.ivCover))
            // Cards are bound fully transparent, and nothing in this adapter raises alpha again.
            holder.itemView.alpha = 0F
            // Unlike the heart and the reset text, the whole-card tap is not checked with
            // AppUtils.isClickAllowed.
            holder.itemView.setOnClickListener {
                onItemClick(item)
            }

            holder.itemView.findViewById<TextView>(R.id.tvName).text = item.buildingAlias
            holder.itemView.findViewById<TextView>(R.id.tvAddress).text = item.areaName
            holder.itemView.findViewById<TextView>(R.id.tvAddress).append(" ")
            holder.itemView.findViewById<TextView>(R.id.tvAddress).append(item.streetName)
            holder.itemView.findViewById<TextView>(R.id.tvUnitPrice).text = StringFormatUtils.formatUnitPrice(
                item.referenceAveragePrice,
                item.referenceAveragePriceType, ""
            )
            if ("1" == item.mainPush) {
                holder.itemView.findViewById<ImageView>(R.id.ivHot).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.ivHot).visibility = View.GONE
            }
            // The heart's selected state mirrors haveCollection; the listener receives the adapter
            // position, which here equals the index into mList.
            holder.itemView.findViewById<ImageView>(R.id.ivLive).isSelected = item.haveCollection
            holder.itemView.findViewById<ImageView>(R.id.ivLive).setOnClickListener {
                if (!AppUtils.isClickAllowed()) {
                    return@setOnClickListener
                }
                if (collectListener != null) collectListener!!.collect(position, item)

            }
            // Position-keyed, so rebinding the same position replaces the earlier view in the map.
            recycleViewMap!![position] = holder.itemView


            val propertyTypeTab = item.getPropertyTypeTab()
            // Each tag is hidden when its tab is absent, so a recycled card does not keep the
            // previous building's label.
            if (null != propertyTypeTab) {
                holder.itemView.findViewById<TextView>(R.id.tvHouseType).text = propertyTypeTab.name
                holder.itemView.findViewById<TextView>(R.id.tvHouseType).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvHouseType).visibility = View.GONE
            }
            val salesStatusTab = item.getSalesStatusTab()
            if (null != salesStatusTab) {
                holder.itemView.findViewById<TextView>(R.id.tvSellStatus).text = salesStatusTab.name
                holder.itemView.findViewById<TextView>(R.id.tvSellStatus).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvSellStatus).visibility = View.GONE
            }
        } else {
            // The footer is recorded too, under the key mList.size.
            recycleViewMap!![position] = holder.itemView
            holder.itemView.findViewById<LinearLayout>(R.id.llHomeBuildingsCardItem).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.llHomeBuildingsCardNodata).visibility = View.VISIBLE
            // Tapping the footer text asks the host to reset, but only when
            // AppUtils.isClickAllowed permits the click.
            holder.itemView.findViewById<TextView>(R.id.tvHomeBuildingsCardNodata).setOnClickListener {
                if (!AppUtils.isClickAllowed()) {
                    return@setOnClickListener
                }
                onResetClick()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mLay = LayoutInflater.from(mContext)
        val v = mLay.inflate(R.layout.home_adapter_cardview_holder_buildings_item, parent, false)
        requestOptions = RoundedGlideOptions.createRoundedOptions(mContext, 4);
        return ViewHolder(v)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private val TAG = HomebuildingsCardAdapter::class.java.simpleName
    }
}
