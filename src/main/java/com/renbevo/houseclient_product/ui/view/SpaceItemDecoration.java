/*
 * Gives each RecyclerView item a left gap and a bottom gap, dropping the left gap for items that
 * start a row.
 */
package com.renbevo.houseclient_product.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 间隔处理
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel left gap, pixel bottom gap, and the span count used to find row starts.
     */
    private int spacing,bottomSpacing,spanCount;

    public SpaceItemDecoration(int spacing, int bottomSpacing, int spanCount) {
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = bottomSpacing;
        if(spanCount != 0){
            // With spanCount 3, layout positions 0, 3 and 6 get no left gap; with spanCount 0 only
            // position 0 is treated as a row start.
            if (parent.getChildLayoutPosition(view) % spanCount == 0) {
                outRect.left = 0;
            }
        }else{
            if(parent.getChildLayoutPosition(view) == 0){
                outRect.left = 0;
            }
        }
    }

}
