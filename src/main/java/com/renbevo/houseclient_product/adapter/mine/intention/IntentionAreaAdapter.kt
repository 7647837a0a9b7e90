/*
 * Binds each Area in the list to a tag row. It shows the area's title and styles the tag by the
 * item's isCheck flag. Selection lives in the data, not in the adapter, so a tag's look changes
 * only when its item is bound again.
 */
package com.renbevo.houseclient_product.adapter.mine.intention

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.model.result.Building.Area

/**
 * 意向区域标签adapter，选中项高亮显示
 */
class IntentionAreaAdapter(layoutResId: Int, data: MutableList<Area>?) : BaseQuickAdapter<Area, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: Area) {
        holder.getView<TextView>(R.id.itemBuyHouseTag).text = item.title
        // Both branches set the text colour and the background. A recycled row that last showed a
        // checked item therefore loses its highlight.
        if (item.isCheck) {
            holder.itemView.findViewById<TextView>(R.id.itemBuyHouseTag).setTextColor(mContext.resources.getColor(R.color.colorPrimary))
            holder.itemView.findViewById<TextView>(R.id.itemBuyHouseTag).setBackgroundResource(R.drawable.shape_intention_tag_selected)
        } else {
            holder.itemView.findViewById<TextView>(R.id.itemBuyHouseTag).setTextColor(mContext.resources.getColor(R.color.text_color_normal))
            holder.itemView.findViewById<TextView>(R.id.itemBuyHouseTag).setBackgroundResource(R.drawable.shape_intention_tag_normal)
        }
    }
}
