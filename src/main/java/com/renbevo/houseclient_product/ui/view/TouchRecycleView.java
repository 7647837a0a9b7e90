/*
 * Wraps RecyclerView so that a SeekBarPressure touch callback can lock the list's own scrolling
 * for the rest of the current gesture. While locked, events still go to the children and are also
 * passed to an optional OnTouchChildViewListener.
 */
package com.renbevo.houseclient_product.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renbevo.houseclient_product.commom.utils.LogUtils;

public class TouchRecycleView extends RecyclerView implements SeekBarPressure.SeekBarTouchListener{

    public interface OnTouchChildViewListener{
        boolean onTouchChildView(MotionEvent motionEvent);
    }

    /**
     * Set through onTouchChanged and cleared on each ACTION_DOWN, so a lock never outlasts one
     * gesture.
     */
    private boolean touchLocked;
    private OnTouchChildViewListener onTouchChildViewListener;

    public TouchRecycleView(@NonNull Context context) {
        super(context);
        touchLocked = false;
    }

    public TouchRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onTouchChanged(boolean flag) {
        touchLocked = flag;
    }

    /**
     * 触摸锁定时仍向子视图分发事件并通知监听器，但自身返回 false
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Clearing at the start of each gesture means the down event always dispatches
            // normally.
            touchLocked = false;
        }
        if (touchLocked) {
            super.dispatchTouchEvent(event);
            if (onTouchChildViewListener != null) {
                onTouchChildViewListener.onTouchChildView(event);
            }
            // The listener's return value is ignored; the parent is told the event was not
            // handled.
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    public OnTouchChildViewListener getOnTouchChildViewListener() {
        return onTouchChildViewListener;
    }

    public void setOnTouchChildViewListener(OnTouchChildViewListener onTouchChildViewListener) {
        this.onTouchChildViewListener = onTouchChildViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        LogUtils.logWarn("Touch","isTouch = "+touchLocked);
        // While locked, RecyclerView's own touch handling is not called at all, so the list does
        // not scroll.
        return !touchLocked && super.onTouchEvent(e);

    }
}
