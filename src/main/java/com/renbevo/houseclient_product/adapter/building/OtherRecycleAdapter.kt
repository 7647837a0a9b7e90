package com.renbevo.houseclient_product.adapter.building

import android.content.Context
import android.view.View

import com.renbevo.houseclient_product.commom.base.BaseRecycleAdapter
import com.renbevo.houseclient_product.commom.base.BaseRecycleViewHolder

class OtherRecycleAdapter<T>(context: Context?, dataList: List<T>?, var resId: Int, var viewHolder: BaseRecycleViewHolder<T>) : BaseRecycleAdapter<T>(context, dataList) {
    /**
     * Every call returns the one holder passed in at construction; the inflated view argument is
     * never used.
     */
    override fun createViewHolder(view: View): BaseRecycleViewHolder<T>  = viewHolder

    override fun getLayoutRes(): Int = resId
}
