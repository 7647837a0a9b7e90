package com.renbevo.houseclient_product.adapter.home

import android.support.v7.widget.RecyclerView

import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult

abstract class LoopRecyclerAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {
    // 数据操作
    internal var datas: List<SearchBuildingChildResult>? = ArrayList()


    override fun getItemViewType(position: Int): Int {
        // Only reached when the list is non-empty, since getItemCount returns 0 otherwise, so the
        // modulo never divides by zero. With 3 items, position 7 maps to item 1.
        val realPosition = position % itemRawCount
        return getLoopItemViewType(realPosition)
    }

    override fun onBindViewHolder(holder: T, position: Int) {
        val realPosition = position % itemRawCount
        onBindLoopViewHolder(holder, realPosition)
    }

    override fun getItemCount(): Int {
        // report an endless item count so the list can scroll infinitely
        return if (itemRawCount > 0) {
            Integer.MAX_VALUE
        } else 0
    }

    val itemRawCount: Int
        get() = datas?.size ?: 0

    /**
     * get the raw position's item view type
     */
    protected fun getLoopItemViewType(position: Int): Int {
        return 0
    }

    /**
     * bind the item at the raw position
     */
    abstract fun onBindLoopViewHolder(holder: T, position: Int)

    /**
     * Replaces the whole list and redraws every row; with an empty list the adapter reports no
     * items.
     */
    fun setDatas(datas: List<SearchBuildingChildResult>) {
        this.datas = datas
        notifyDataSetChanged()
    }
}
