/*
 * Both startScroll overloads substitute the duration field, which is 800 ms unless setDuration
 * changed it. A duration passed in by the caller is therefore discarded.
 */
package com.renbevo.houseclient_product.commom.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * 自定义Scroller  使用固定的滚动时长
 */
public class PagerScroller extends Scroller {

    private int duration = 800;//滚动时长

    public PagerScroller(Context context) {
        super(context);
    }

    protected void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration parameter is shadowed; this.duration is the value that reaches Scroller.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
