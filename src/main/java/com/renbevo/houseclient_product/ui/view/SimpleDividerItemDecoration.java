/*
 * Adds divider lines to a RecyclerView. getItemOffsets reserves dividerHeight pixels below every
 * item. onDrawOver then paints the divider drawable across the list's inner width under each
 * attached child except the last, inset on both sides by dividerPadding when it is positive.
 */
package com.renbevo.houseclient_product.ui.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int dividerHeight;
    private int dividerPadding;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves the space below every item, the last included; the drawn line takes its height
        // from the drawable's intrinsic height instead.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops before the last attached child, so with zero or one child nothing is drawn. That
        // child is the last one on screen, not necessarily the adapter's last item.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();

            // Adding bottomMargin places the line below the child's margin rather than on its
            // edge.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            if (dividerPadding > 0) {
                divider.setBounds(paddingLeft + dividerPadding, top, paddingRight - dividerPadding, bottom);
            } else {
                divider.setBounds(paddingLeft, top, paddingRight, bottom);
            }

            divider.draw(c);
        }
    }
}
