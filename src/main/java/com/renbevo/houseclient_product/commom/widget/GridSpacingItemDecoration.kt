/*
 * Splits spacing between neighbouring rows. Every item gets half the spacing below it, and items
 * at or past headerCount also get half above. With spacing 20, two such rows sit 20 apart. Integer
 * halving drops a pixel for odd values, so 15 gives 7 + 7.
 */
package com.renbevo.houseclient_product.commom.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpacingItemDecoration(spacing: Int, headerCount: Int) : RecyclerView.ItemDecoration() {

    private var spacing: Int = spacing
    private var headerCount: Int = headerCount


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) >= headerCount) {
            outRect.top = spacing / 2
        }
        outRect.bottom = spacing / 2
    }


}
