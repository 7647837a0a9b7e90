package com.renbevo.houseclient_product.ui.view.SwipeCard

import android.support.v7.widget.RecyclerView

/**
 * Events of a swiped card stack. direction is ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT.
 */
interface SwipeCardListener<T> {
    /**
     * The top card is being dragged; distance runs from -1 (fully left) to 1 (fully right).
     */
    fun onCardMoved(viewHolder: RecyclerView.ViewHolder, distance: Float, direction: Int)

    /**
     * The top card left the stack; t is the item removed from the list.
     */
    fun onCardSwiped(viewHolder: RecyclerView.ViewHolder, t: T, direction: Int)

    /**
     * The last card was swiped away.
     */
    fun onCardsEmpty()
}
