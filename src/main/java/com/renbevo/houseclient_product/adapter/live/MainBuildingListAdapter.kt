/*
 * Binds each building card: sets its background and padding, spaces cards horizontally, and
 * prepares the nested tag list with a horizontal layout manager. The item string itself is not
 * read.
 */
package com.renbevo.houseclient_product.adapter.live

import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.houseclient_product.R
import kotlinx.android.synthetic.main.item_main_building.view.*

class MainBuildingListAdapter(layoutResId: Int, data: List<String>?)
    : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.rlBuilding.setBackgroundResource(R.drawable.shape_ffffff_c_10)
        holder.itemView.rlBuilding.setPadding(10, 10, 10, 10)

        // The cast needs rlBuilding to be the row's root view, whose params the RecyclerView
        // supplies; the params are edited in place.
        val layoutParams = holder.itemView.rlBuilding.layoutParams as RecyclerView.LayoutParams
        layoutParams.setMargins(0, 0, 10, 0)

        // Only the first card gets a left inset, so the row starts indented while later cards are
        // separated only by the 10-pixel right margin.
        if (0 == holder.layoutPosition) {
            layoutParams.leftMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.nor_item_left)
        } else {
            layoutParams.leftMargin = 0
        }

        holder.itemView.rvBuildingTags.run {
            // A new horizontal manager is set on every bind, replacing the one left by the row's
            // earlier use.
            layoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.HORIZONTAL }
            isNestedScrollingEnabled = false
            itemAnimator = DefaultItemAnimator()
        }
    }
}
