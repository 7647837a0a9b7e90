package com.renbevo.houseclient_product.ui.view.SwipeCard

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.renbevo.houseclient_product.model.CardXYBean

/**
 * Lays the first [MAX_SHOW_COUNT] items out as a stack, centred, the top card (position 0) in
 * front and each card under it smaller, lower and paler. Dragging the top card further than the
 * touch slop starts a swipe through touchHelper; tapping it calls onClick with the position as
 * the view's tag. onCallBack receives the geometry of the laid-out cards during the first two
 * layout passes.
 */
class CardLayoutManager(private val recyclerView: RecyclerView,
                        private val touchHelper: ItemTouchHelper,
                        private val onClick: View.OnClickListener,
                        private val onCallBack: ((ArrayList<CardXYBean>) -> Unit)) : RecyclerView.LayoutManager() {

    private var layoutPass = 0
    private val touchSlop = ViewConfiguration.get(recyclerView.context).scaledTouchSlop

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val cards = ArrayList<CardXYBean>()
        val gap = TRANS_Y_GAP_DP * recyclerView.resources.displayMetrics.density
        // The bottom card is added first, so the top card is drawn over the others.
        for (position in minOf(itemCount, MAX_SHOW_COUNT) - 1 downTo 0) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val left = (width - getDecoratedMeasuredWidth(view)) / 2
            val top = (height - getDecoratedMeasuredHeight(view)) / 2
            layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view),
                    top + getDecoratedMeasuredHeight(view))
            view.scaleX = 1 - position * SCALE_GAP
            view.scaleY = 1 - position * SCALE_GAP
            view.translationY = position * gap
            view.alpha = 1 - position * SwipeCardFragment.getAlphaFactor()
            if (position == 0) bindTopCard(view, position) else view.setOnTouchListener(null)
            cards.add(0, CardXYBean().apply {
                this.view = view
                X = left
                Y = top + view.translationY.toInt()
                width = (view.measuredWidth * view.scaleX).toInt()
                height = (view.measuredHeight * view.scaleY).toInt()
                alpha = view.alpha
            })
        }
        if (layoutPass < 2 && cards.isNotEmpty()) {
            layoutPass++
            onCallBack(cards)
        }
    }

    private fun bindTopCard(view: View, position: Int) {
        view.tag = position
        view.setOnClickListener(onClick)
        var downX = 0f
        var downY = 0f
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> if (Math.hypot((event.rawX - downX).toDouble(), (event.rawY - downY).toDouble()) > touchSlop) {
                    touchHelper.startSwipe(recyclerView.getChildViewHolder(v))
                }
            }
            false
        }
    }

    companion object {
        const val MAX_SHOW_COUNT = 3
        const val SCALE_GAP = 0.05f
        const val TRANS_Y_GAP_DP = 12f
    }
}
