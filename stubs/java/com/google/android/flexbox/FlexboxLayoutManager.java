/**
 * Stand-in for the support-library era Google Flexbox FlexboxLayoutManager: a RecyclerView layout
 * manager that places items left to right in rows, wrapping to a new row when one is full (with
 * wrap on). Rows are justified to the start, centre or end, and with align-items stretch every
 * item takes its row's height. All items are laid out; there is no scrolling of its own.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    /** Flex wrap, justify content and align items values, as in the library. */
    private static final int NOWRAP = 0, FLEX_END = 1, CENTER = 2, STRETCH = 4;

    private int flexWrap = NOWRAP;
    private int justifyContent;
    private int alignItems = STRETCH;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    /** Only the row direction (0) is laid out. */
    public void setFlexDirection(int flexDirection) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        List<List<View>> rows = new ArrayList<>();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = widthOf(child);
            if (flexWrap != NOWRAP && !row.isEmpty() && left + rowWidth + width > right) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += width;
        }
        if (!row.isEmpty()) rows.add(row);
        int top = getPaddingTop();
        for (List<View> line : rows) {
            int lineWidth = 0, lineHeight = 0;
            for (View child : line) {
                lineWidth += widthOf(child);
                lineHeight = Math.max(lineHeight, heightOf(child));
            }
            int x = left;
            if (justifyContent == CENTER) x += (right - left - lineWidth) / 2;
            else if (justifyContent == FLEX_END) x = right - lineWidth;
            for (View child : line) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int height = alignItems == STRETCH ? lineHeight - lp.topMargin - lp.bottomMargin
                        - getTopDecorationHeight(child) - getBottomDecorationHeight(child)
                        : child.getMeasuredHeight();
                if (height != child.getMeasuredHeight()) {
                    child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                }
                layoutDecoratedWithMargins(child, x, top, x + widthOf(child), top + heightOf(child));
                x += widthOf(child);
            }
            top += lineHeight;
        }
    }

    private int widthOf(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int heightOf(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }
}
