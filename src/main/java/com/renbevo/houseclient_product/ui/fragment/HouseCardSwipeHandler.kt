/*
 * Reacts to swipe-card movement for building cards by fading the card's view as it is dragged and
 * telling SwipeCardController when the drag direction differs from its current one. The empty-deck
 * and swiped callbacks do nothing.
 */
package com.renbevo.houseclient_product.ui.fragment

import android.support.v7.widget.RecyclerView
import com.renbevo.houseclient_product.adapter.home.HomebuildingsCardAdapter
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.ui.view.SwipeCard.SwipeCardController
import com.renbevo.houseclient_product.ui.view.SwipeCard.SwipeCardListener
import kotlin.math.abs

class HouseCardSwipeHandler : SwipeCardListener<SearchBuildingChildResult> {
    override fun onCardsEmpty() {

    }

    override fun onCardMoved(viewHolder: RecyclerView.ViewHolder, distance: Float, direction: Int) {
        // The cast throws if the holder comes from any adapter other than
        // HomebuildingsCardAdapter.
        val holder = viewHolder as HomebuildingsCardAdapter.ViewHolder

        // 随滑动距离降低卡片透明度
        holder.itemView.alpha = 1 - abs(distance) * 0.2f
        // Worked example for the line above: a distance of 2.5 or -2.5 gives alpha 1 - 0.5 = 0.5,
        // and 5 gives 0.
        if (direction != SwipeCardController.currentDirection()) SwipeCardController.onDirectionChanged()
    }

    override fun onCardSwiped(viewHolder: RecyclerView.ViewHolder, t: SearchBuildingChildResult, direction: Int) {

    }
}
