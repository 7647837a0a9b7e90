package com.renbevo.houseclient_product.ui.view.SwipeCard

import android.support.v7.widget.helper.ItemTouchHelper

/**
 * Remembers which way the dragged card leans, so a listener can tell when a drag turns round.
 */
object SwipeCardController {
    private var direction = ItemTouchHelper.RIGHT

    fun currentDirection(): Int = direction

    /**
     * The card now leans the other way.
     */
    fun onDirectionChanged() {
        direction = if (direction == ItemTouchHelper.LEFT) ItemTouchHelper.RIGHT else ItemTouchHelper.LEFT
    }
}
