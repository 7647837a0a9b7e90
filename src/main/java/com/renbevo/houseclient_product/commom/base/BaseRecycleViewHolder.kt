/*
 * Base RecyclerView row holder: subclasses fill the row in upData, and a click anywhere on the row
 * goes to the optional listener with its layout position.
 */
package com.renbevo.houseclient_product.commom.base

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BaseRecycleViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * 需要子类自己实现这个方法
     */
    abstract fun upData(position: Int, child: T)

    var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {

        fun onItemClick(view: View, position: Int)

    }

    init {
        itemView.setOnClickListener { v -> mOnItemClickListener?.onItemClick(v, layoutPosition)
        }
    }
}
