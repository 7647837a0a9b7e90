/*
 * Snaps a horizontal list so the chosen card's left edge meets the start padding. findSnapView
 * picks the card through findStartView, and calculateDistanceToFinalSnap turns it into an x
 * distance with a zero y. The OrientationHelper is built from the first layout manager seen and
 * then cached.
 */
package com.renbevo.houseclient_product.ui.view.Pile

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View

class MySnapHelper : LinearSnapHelper() {

    private var horizontalHelper: OrientationHelper? = null

    private fun getDistanceToStart(targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    private fun findStartView(layoutManager: RecyclerView.LayoutManager,
                              helper: OrientationHelper): View? {



        if (layoutManager is LinearLayoutManager) {

            val firstChildPos = layoutManager.findFirstVisibleItemPosition()
            var last = layoutManager.findLastVisibleItemPosition()
            if (firstChildPos == RecyclerView.NO_POSITION) {
                return null
            }

            // Once the last item is visible it becomes the snap target, whatever the first card's
            // position.
            if (last == layoutManager.getItemCount()-1 ){
               return  layoutManager.findViewByPosition(last)
            }
            var child = layoutManager.findViewByPosition(firstChildPos)
            // Move on to the next card when more than half of the first has scrolled out: a 300 px
            // card whose end sits at 140 gives 140 < 150.
            if (helper.getDecoratedEnd(child) < helper.getDecoratedMeasurement(child) / 2 || helper.getDecoratedEnd(child) <= 0) {
                child = layoutManager.findViewByPosition(firstChildPos + 1)
            }
            return child
        }
        // Other layout managers get LinearSnapHelper's own choice.
        return super.findSnapView(layoutManager)



    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            // Positive when the card starts right of the padding: a start of 40 with padding 16
            // scrolls 24 px forward.
            out[0] = getDistanceToStart(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }

        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return findStartView(layoutManager, getHorizontalHelper(layoutManager))
    }

}
