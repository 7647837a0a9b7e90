/*
 * Lays out a horizontal row of building cards and fills each card's tag row. Binding uses only the
 * item's position, never the bound string. The position decides the card's side margins, so the
 * first and last cards get different outer spacing. On each bind the tag row is cleared and then
 * refilled by createTagView with two tags, so a recycled view does not pile up tags.
 */
package com.renbevo.houseclient_product.adapter.home

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder

class HomeCardAdapter(context: Context, dataList: MutableList<String>?) : BaseRecycleAdapter<String>(context, dataList) {

    override fun getLayoutRes(): Int {
        return R.layout.home_item_building_card
    }


    override fun createViewHolder(view: View): BaseRecycleViewHolder<String> {
        return FindHouseHolder(view)
    }


    inner class FindHouseHolder(itemView: View) : BaseRecycleViewHolder<String>(itemView) {

        override fun upData(position: Int, child: String) {
            // 设置间距
            val layoutParams = itemView.findViewById<RelativeLayout>(R.id.rlBuildingCardRoot).layoutParams as LinearLayout.LayoutParams
            // Only position 0 gets the dp_16 left margin. Setting 0 in the other branch matters
            // because a recycled holder keeps the margins from its previous position.
            if (position == 0) {
                layoutParams.leftMargin = this@HomeCardAdapter.context!!.resources.getDimensionPixelOffset(R.dimen.dp_16)
            } else {
                layoutParams.leftMargin = 0
            }
            // itemCount - 1 is the last card. For example, with 5 items, position 4 gets dp_15 on
            // the right and positions 0 to 3 get dp_10.
            if (position == this@HomeCardAdapter.itemCount-1) {
                layoutParams.rightMargin = this@HomeCardAdapter.context!!.resources.getDimensionPixelOffset(R.dimen.dp_15)
            } else {
                layoutParams.rightMargin = this@HomeCardAdapter.context!!.resources.getDimensionPixelOffset(R.dimen.dp_10)
            }
            // Assigning the params back makes the view pick up the changed margins.
            itemView.findViewById<RelativeLayout>(R.id.rlBuildingCardRoot).layoutParams = layoutParams

            // Clearing first stops tags from earlier binds of this recycled view from staying in
            // the row.
            itemView.findViewById<LinearLayout>(R.id.llBuildingTags).removeAllViews()
            // createTagView reads only the list size, so these two empty entries produce exactly
            // two tags.
            val tmpList = ArrayList<String>()
            for (i in 0..1) {
                tmpList.add("")
            }
            createTagView(itemView.findViewById<LinearLayout>(R.id.llBuildingTags), tmpList)

        }
    }

    /**
     * Adds one tag per list entry. Entry 1 gets the green background and its fixed label, and
     * every later entry gets the blue background and the other label. Each tag has a dp_6 right
     * margin.
     */
    fun createTagView(view: LinearLayout, list: MutableList<String>) {
        val max = list.size
        for (i in 1..max) {
            val divider = inflater?.inflate(R.layout.item_mine_browse_building_tag,null)
            val textView = divider?.findViewById<TextView>(R.id.tvMineBrowseTag)!!
            // This params object belongs to the TextView. After the margin is set, it is also
            // given to the inflated root, so the root is spaced inside the target row.
            val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
            layoutParams.rightMargin = context!!.resources.getDimensionPixelOffset(R.dimen.dp_6)
            divider!!.layoutParams = layoutParams

            if (i == 1) { // 普通住宅
                divider.findViewById<TextView>(R.id.tvMineBrowseTag)?.text = "普通住宅"
                divider.findViewById<TextView>(R.id.tvMineBrowseTag)?.setBackgroundResource(R.drawable.font10_green_1_r2_bg)
            } else {
                divider.findViewById<TextView>(R.id.tvMineBrowseTag)?.text = "在售"
                divider.findViewById<TextView>(R.id.tvMineBrowseTag)?.setBackgroundResource(R.drawable.font10_blue_1_r2_bg)
            }
            view.addView(divider)


        }
    }


}
