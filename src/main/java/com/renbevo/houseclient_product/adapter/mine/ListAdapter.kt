/*
 * Adapts a list of strings for BaseQuickAdapter: each bound row only hides its description view,
 * and the item string itself is never shown.
 */
package com.renbevo.houseclient_product.adapter.mine

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.houseclient_product.R

class ListAdapter(layoutResId: Int, data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvDesc = holder.itemView.findViewById<TextView>(R.id.rvMineBrowseBuildingDesc)
        tvDesc.visibility = View.GONE
    }

}
