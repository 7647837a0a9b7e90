/**
 * Stand-in for MPAndroidChart 3.1's ViewPortHandler: the chart's size and the content rectangle
 * left for the data once the axis labels have their room.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    /** Sets the content rectangle of a chart of the given size, less the given offsets. */
    public void setContent(float chartWidth, float chartHeight, float offsetLeft, float offsetTop,
                           float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }
}
