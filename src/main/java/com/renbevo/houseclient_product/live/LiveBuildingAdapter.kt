/*
 * Binds building entries into cells for a nested list, showing at most two cells. The first cell
 * shows the building's alias. The second cell hides the alias and instead shows how many buildings
 * the whole data list holds, so the count covers entries that have no cell of their own.
 */
package com.renbevo.houseclient_product.live

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.LiveListResult
import android.widget.ImageView

class LiveBuildingAdapter(layoutResId: Int, data: MutableList<LiveListResult.LiveInfo.BuildingInfo>?) : BaseQuickAdapter<LiveListResult.LiveInfo.BuildingInfo, BaseViewHolder>(layoutResId, data) {

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (count > 2) {
            2
        } else {
            count
        }
    }

    override fun convert(holder: BaseViewHolder, item: LiveListResult.LiveInfo.BuildingInfo) {
        // Every cell gets its cover image, including the second one that shows the count.
        ImageLoader2.loadStrImg(item.albumCoverPicture, holder.itemView.findViewById<ImageView>(R.id.ivLiveImg))

        holder.itemView.findViewById<TextView>(R.id.tvLiveBuildingNumber).text = StringFormatUtils.orEmpty(item.buildingAlias)

        // Both visibilities are set in each branch, so a reused holder does not keep the other
        // position's state. For example, a list of five shows "5" followed by the label on a new
        // line.
        if (holder.layoutPosition == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvLiveBuildingNumber).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvLiveBuildingListNumber).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvLiveBuildingListNumber).text = "${data.size}\n楼盘"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvLiveBuildingNumber).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvLiveBuildingListNumber).visibility = View.GONE
        }


    }
}
