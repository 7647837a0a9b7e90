/*
 * Turns a vertical list into a one-page-at-a-time pager. A PagerSnapHelper snaps scrolling to
 * whole items, and page events go to a PageChangeListener. The manager registers for child attach
 * and detach while attached to the window. Each time scrolling settles, it reports the snapped
 * page along with whether that page is the last item.
 */
package com.renbevo.houseclient_product.ui.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.renbevo.houseclient_product.ui.view.viewpager.PageChangeListener

class MyLayoutManager(context: Context) : LinearLayoutManager(context), RecyclerView.OnChildAttachStateChangeListener {
    private var snapHelper: PagerSnapHelper? = PagerSnapHelper()
    private var pageListener: PageChangeListener? = null
    /**
     * Last vertical scroll delta; positive when scrolling toward later items.
     */
    private var scrollDy = 0

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.addOnChildAttachStateChangeListener(this)
        snapHelper!!.attachToRecyclerView(view)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler?) {
        view.removeOnChildAttachStateChangeListener(this)
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onChildViewAttachedToWindow(view: View) {
        val position = getPosition(view)
        // Only position 0 is reported on attach, so the first page gets a selection event without
        // any scroll.
        if (position==0){
            pageListener?.onPageSelected(position,false)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        val position = getPosition(view)
        // Reports true after a scroll toward later items, and false for a scroll toward earlier
        // items or a zero delta.
        if (scrollDy>0){
            pageListener?.onPageDetached(true,position)
        } else {
            pageListener?.onPageDetached(false,position)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val view = snapHelper!!.findSnapView(this)!!
            val position = getPosition(view)
            pageListener?.onPageSelected(position,position==itemCount-1)
        }
        super.onScrollStateChanged(state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        scrollDy = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
