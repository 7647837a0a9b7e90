/*
 * Holds one building search row and binds a string into its tab name text.
 */
package com.renbevo.houseclient_product.adapter.building

import android.annotation.SuppressLint
import android.view.View

import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder
import kotlinx.android.synthetic.main.adapter_item_building_search.view.*

class BuildSearchViewHolder constructor(private val view: View) :
    BaseRecycleViewHolder<String>(view) {
    @SuppressLint("SetTextI18n")
    override fun upData(position: Int, child: String) {
        // The string is shown unchanged; the position is not used.
        itemView.tvBuildingSearchTabName.text = child
    }
}
