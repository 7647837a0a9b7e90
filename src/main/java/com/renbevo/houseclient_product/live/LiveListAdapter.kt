/*
 * Binds live-stream entries into rows. Each row rebuilds its own horizontal building strip from a
 * copy of the entry's building list, fills in the title, user name, viewer count, like count and
 * two images, and then chooses a status icon. The status code decides whether a row shows the
 * viewer count or a preview line built from the planned time. Rows are recycled, so every bind
 * resets the visibility of both status-dependent views and reconfigures the nested RecyclerView.
 */
package com.renbevo.houseclient_product.live

import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.date.DateUtils
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.LiveListResult
import com.renbevo.houseclient_product.ui.view.SpaceItemDecoration
import de.hdodenhof.circleimageview.CircleImageView

class LiveListAdapter(layoutResId: Int, data: MutableList<LiveListResult.LiveInfo>?) : BaseQuickAdapter<LiveListResult.LiveInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Runs for each bound row and sets every view that depends on the entry, so no values are left
     * over from a recycled row.
     */
    override fun convert(holder: BaseViewHolder, item: LiveListResult.LiveInfo) {

        //设置直播楼盘列表
        setupRecyclerView(holder.itemView.findViewById(R.id.rvLiveBuilding))
        // The entry's buildings are copied into a fresh mutable list. A null buildinglist leaves
        // the list empty, and the strip then has no cells.
        val list = java.util.ArrayList<LiveListResult.LiveInfo.BuildingInfo>()

        item.buildinglist?.let { list.addAll(it) }

        // A new nested adapter is created on every bind and replaces the one from the row's
        // previous entry.
        val adapter = LiveBuildingAdapter(R.layout.live_building_item_view, list)
        holder.itemView.findViewById<RecyclerView>(R.id.rvLiveBuilding).adapter = adapter
        holder.itemView.findViewById<RecyclerView>(R.id.rvLiveBuilding).itemDecorationCount
        // The spacing decoration is added only when none is present, so rebinding a recycled row
        // does not stack extra spacing.
        if (holder.itemView.findViewById<RecyclerView>(R.id.rvLiveBuilding).itemDecorationCount == 0) {
            holder.itemView.findViewById<RecyclerView>(R.id.rvLiveBuilding).addItemDecoration(SpaceItemDecoration(DimenUtils.dp2pxAuto(mContext, 5f),0,0))
        }
        adapter.notifyDataSetChanged()

        holder.itemView.findViewById<TextView>(R.id.tvLiveTitle).text = StringFormatUtils.orEmpty(item.title)
        holder.itemView.findViewById<TextView>(R.id.tvLiveName).text = StringFormatUtils.orEmpty(item.userName)
        holder.itemView.findViewById<TextView>(R.id.tvLivePeopleNumber).text = StringFormatUtils.orEmpty(item.joinCount)
        holder.itemView.findViewById<TextView>(R.id.tvLiveLikeNumber).text = StringFormatUtils.orEmpty(item.goodCount)
        ImageLoader2.loadStrImg(item.lbcImageUrl, holder.itemView.findViewById<ImageView>(R.id.ivLiveImg))
        ImageLoader2.loadStrImgCircle(item.avatarUrl, holder.itemView.findViewById<CircleImageView>(R.id.ivLivePortrait))

        // Codes "1" and "2" each get their own icon and show the viewer count. Any other value,
        // including null, is handled as a preview: the status text is shown and the viewer count
        // is hidden.
        when (item.status) {
            "1" -> {
                holder.itemView.findViewById<ImageView>(R.id.ivLiveStatus).setImageResource(R.mipmap.live_lob_icon)
                holder.itemView.findViewById<TextView>(R.id.tvLiveStatus).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvLivePeopleNumber).visibility = View.VISIBLE
            }
            "2" -> {
                holder.itemView.findViewById<ImageView>(R.id.ivLiveStatus).setImageResource(R.mipmap.live_loding_icon)
                holder.itemView.findViewById<TextView>(R.id.tvLiveStatus).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvLivePeopleNumber).visibility = View.VISIBLE
            }
            else -> {
                holder.itemView.findViewById<ImageView>(R.id.ivLiveStatus).setImageResource(R.mipmap.live_gg_icon)
                holder.itemView.findViewById<TextView>(R.id.tvLiveStatus).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvLivePeopleNumber).visibility = View.GONE
                // The planned time is formatted with three spaces between date and time and placed
                // after the literal prefix.
                holder.itemView.findViewById<TextView>(R.id.tvLiveStatus).text = "预告${DateUtils.format("yyyy-MM-dd   HH:mm", item.lbcPlanTime)}"
            }
        }
    }

    /**
     * Runs on every bind, so the layout manager and animator are replaced each time. The !! throws
     * if the row layout has no rvLiveBuilding.
     */
    private fun setupRecyclerView(recyclerView: RecyclerView?) {
        recyclerView!!.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        // Nested scrolling is turned off so the horizontal strip does not take part in nested
        // scrolling with the outer list.
        recyclerView.isNestedScrollingEnabled = false
        //设置动画
        recyclerView.itemAnimator = DefaultItemAnimator()
    }
}
