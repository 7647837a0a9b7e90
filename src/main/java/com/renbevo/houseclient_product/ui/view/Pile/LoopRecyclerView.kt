/*
 * RecyclerView that accepts only a LoopRecyclerAdapter and attaches its own MySnapHelper whenever
 * it joins a window, so each scroll that settles lines a card up with the start.
 */
package com.renbevo.houseclient_product.ui.view.Pile

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

import com.renbevo.houseclient_product.adapter.home.LoopRecyclerAdapter

class LoopRecyclerView : RecyclerView {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The same snap helper is attached every time the view is attached to a window.
        attachSnapHelper()
    }

    /**
     * The cast is unchecked, so calling this before an adapter is set throws.
     */
    override fun getAdapter(): LoopRecyclerAdapter<*> {
        return super.getAdapter() as LoopRecyclerAdapter<*>
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // null fails this check too, so once an adapter is set it cannot be cleared.
        if (adapter !is LoopRecyclerAdapter<*>) {
            throw IllegalArgumentException("adapter must  instanceof LoopAdapter!")
        }
        super.setAdapter(adapter)
    }


    /**
     * One helper per view, created at construction and reused on every attach.
     */
    private val snapHelper = MySnapHelper()

    private fun attachSnapHelper() {
        snapHelper.attachToRecyclerView(this)
    }

}
