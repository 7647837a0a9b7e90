package com.renbevo.houseclient_product.ui.view.SwipeCard

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/**
 * Swipes the top card of a [CardLayoutManager] stack left or right: the card tilts as it is
 * dragged, the cards under it move up, and a card swiped away is removed from dataList.
 */
class CardItemTouchHelperCallback<T>(private val adapter: RecyclerView.Adapter<*>,
                                     private val dataList: MutableList<T>) : ItemTouchHelper.Callback() {

    var swipeListener: SwipeCardListener<T>? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    /**
     * Swipes are started by [CardLayoutManager] on the top card only.
     */
    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        viewHolder.itemView.setOnTouchListener(null)
        val position = viewHolder.layoutPosition
        if (position < 0 || position >= dataList.size) return
        val removed = dataList.removeAt(position)
        adapter.notifyDataSetChanged()
        swipeListener?.onCardSwiped(viewHolder,
                removed, if (direction == ItemTouchHelper.LEFT) ItemTouchHelper.LEFT else ItemTouchHelper.RIGHT)
        if (dataList.isEmpty()) swipeListener?.onCardsEmpty()
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) return
        val itemView = viewHolder.itemView
        // -1 at half the width to the left, 1 at half the width to the right
        val ratio = (dX / (recyclerView.width * getSwipeThreshold(viewHolder))).coerceIn(-1f, 1f)
        itemView.rotation = ratio * MAX_ROTATION
        val gap = CardLayoutManager.TRANS_Y_GAP_DP * recyclerView.resources.displayMetrics.density
        val count = recyclerView.childCount
        // children are in drawing order: the top card is the last one
        for (i in 0 until count - 1) {
            val level = count - 1 - i
            val child = recyclerView.getChildAt(i)
            val step = level - Math.abs(ratio)
            child.scaleX = 1 - step * CardLayoutManager.SCALE_GAP
            child.scaleY = 1 - step * CardLayoutManager.SCALE_GAP
            child.translationY = step * gap
            child.alpha = 1 - step * SwipeCardFragment.getAlphaFactor()
        }
        swipeListener?.onCardMoved(viewHolder, ratio, if (ratio < 0) ItemTouchHelper.LEFT else ItemTouchHelper.RIGHT)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.rotation = 0f
        viewHolder.itemView.alpha = 1f
    }

    companion object {
        private const val MAX_ROTATION = 15f
    }
}
