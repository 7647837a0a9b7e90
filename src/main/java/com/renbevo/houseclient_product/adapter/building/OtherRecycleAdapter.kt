package com.renbevo.houseclient_product.adapter.building

import android.content.Context
import android.view.View

import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder

class OtherRecycleAdapter<T>(context: Context?, dataList: List<T>?, var resId: Int, var viewHolder: (View) -> BaseRecycleViewHolder<T>) : BaseRecycleAdapter<T>(context, dataList) {
    /**
     * Each row gets its own holder, made by viewHolder around the view inflated from resId.
     */
    override fun createViewHolder(view: View): BaseRecycleViewHolder<T>  = viewHolder(view)

    override fun getLayoutRes(): Int = resId
}
