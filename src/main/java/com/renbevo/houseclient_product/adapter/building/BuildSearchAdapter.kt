/*
 * Lists building search strings in a RecyclerView, one row per string, using BuildSearchViewHolder
 * for binding.
 */
package com.renbevo.houseclient_product.adapter.building

import android.content.Context
import android.view.View

import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder

class BuildSearchAdapter(
    context: Context?,
    dataList: List<String>?
) : BaseRecycleAdapter<String>(context, dataList) {
    override fun getLayoutRes(): Int {
        return R.layout.adapter_item_building_search
    }

    /**
     * Each row gets its own holder, which writes the string into the tab name view.
     */
    override fun createViewHolder(view: View): BaseRecycleViewHolder<String> {
        return BuildSearchViewHolder(view)
    }
}
