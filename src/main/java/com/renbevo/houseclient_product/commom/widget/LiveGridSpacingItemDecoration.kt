/*
 * Puts spacing above every item after position 0, with position 0 getting no offset. Positions 1
 * and 2 also share a horizontal gap: 1 gets half the spacing on its right and 2 gets half on its
 * left, so spacing 16 gives 8 + 8. Later positions get only the top offset.
 */
package com.renbevo.houseclient_product.commom.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class LiveGridSpacingItemDecoration(spacing: Int) : RecyclerView.ItemDecoration() {

    private var spacing: Int = spacing


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position > 0) {
            outRect.top = spacing
        }
        if (position == 1) {
            outRect.right = spacing / 2

        }
        if (position == 2) {
            outRect.left = spacing / 2
        }

    }

}
