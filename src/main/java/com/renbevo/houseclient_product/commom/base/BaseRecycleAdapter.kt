/*
 * Generic RecyclerView adapter: subclasses supply the item layout and a holder factory, and each
 * position is bound with holder.upData. Each holder's click listener forwards to the adapter's
 * mOnItemClickListener, which is read at click time, so it can be set after holders exist.
 */
package com.renbevo.houseclient_product.commom.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseRecycleAdapter<T> : RecyclerView.Adapter<BaseRecycleViewHolder<T>> {
    var mOnItemClickListener: BaseRecycleViewHolder.OnItemClickListener? = null
     /**
      * Assigning a new list does not notify the RecyclerView by itself.
      */
     var dataList: List<T>? = null

    var inflater: LayoutInflater?
    var context: Context?

    constructor(context: Context?, dataList: List<T>?) {
        this.inflater = LayoutInflater.from(context)
        this.dataList = dataList
        this.context = context
    }
    //    设置创建viewhole时的布局文件
    abstract fun getLayoutRes(): Int
    //    获取viewhole的泛型类
    abstract fun createViewHolder(itemView: View): BaseRecycleViewHolder<T>

    override fun getItemCount(): Int {
        // A null list shows zero items.
        return if (dataList == null) 0 else dataList!!.size
    }
    override fun onBindViewHolder(holder: BaseRecycleViewHolder<T>, position: Int) {
        if (dataList == null) return
        // A null element is skipped, so the holder keeps whatever it last displayed.
        val data = dataList!![position] ?: return
        holder.upData(position, data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<T> {
        val itemView = inflater!!.inflate(getLayoutRes(), parent, false)
        val viewHolder = createViewHolder(itemView)
        // Reads mOnItemClickListener when each click happens, so a null listener just ignores
        // clicks.
        viewHolder.mOnItemClickListener = object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                mOnItemClickListener?.onItemClick(v, position)
            }
        }
        return viewHolder
    }
}
