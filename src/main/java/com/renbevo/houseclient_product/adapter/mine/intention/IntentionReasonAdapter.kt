/*
 * Binds each BasicReason to a tag row, in the same way as the area tag adapter. It shows the
 * item's paraDescr text and picks the selected or normal look from isCheck. The adapter only reads
 * isCheck, so changing a tag's look means changing that flag on the item and binding the row
 * again.
 */
package com.renbevo.houseclient_product.adapter.mine.intention

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.model.result.Building.BasicReason

/**
 * 意向原因标签adapter，选中项高亮显示
 */
class IntentionReasonAdapter(layoutResId: Int, data: MutableList<BasicReason>) : BaseQuickAdapter<BasicReason, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: BasicReason) {
        holder.getView<TextView>(R.id.itemBuyHouseTag).text = item.paraDescr
        // Colour and background are reset in both branches because rows are reused. Without this,
        // a stale highlight from an earlier item would stay on an unchecked reason.
        if (item.isCheck) {
            holder.itemView.findViewById<TextView>(R.id.itemBuyHouseTag).setTextColor(mContext.resources.getColor(R.color.colorPrimary))
            holder.itemView.findViewById<TextView>(R.id.itemBuyHouseTag).setBackgroundResource(R.drawable.shape_intention_tag_selected)
        } else {
            holder.itemView.findViewById<TextView>(R.id.itemBuyHouseTag).setTextColor(mContext.resources.getColor(R.color.text_color_normal))
            holder.itemView.findViewById<TextView>(R.id.itemBuyHouseTag).setBackgroundResource(R.drawable.shape_intention_tag_normal)
        }
    }
}
