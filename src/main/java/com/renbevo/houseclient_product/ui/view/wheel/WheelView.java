/*
 * Draws a vertical text wheel backed by an ArrayWheelAdapter and turns touch drags into changes of
 * the current item. The adapter keeps a reference back to the wheel, so a change in its item count
 * goes through onDataChanged and a redraw. Every change of the current item, by code or by touch,
 * passes through setCurrentItem, which wraps or clamps the index and then calls the listeners.
 * During a drag, scrollOffset holds the part of the movement not yet turned into whole items.
 * onDraw adds it to each row's position, and on release it is rounded to the nearest item and
 * reset.
 */
package com.renbevo.houseclient_product.ui.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item is shown in the middle between two lines, two
 * items above and below it. Dragging turns the wheel; on release it settles on the nearest item
 * and tells the changing listeners. A cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends View {
    /**
     * Sets both the measured height (five item heights) and the draw range: half is 5 / 2 + 1 = 3,
     * so rows -3 to 3 are drawn. The outer row on each side is only partly visible while a drag
     * shifts the rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    private boolean cyclic;
    private final List<WheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * This is 2.2 times the text size, fixed once in the constructor. A text size of 48 px, for
     * example, gives rows 105.6 px tall.
     */
    private final float itemHeight;
    private float lastY;
    /**
     * During a move this stays under one itemHeight in size, because whole items are taken out of
     * it at once. It is reset to zero on release and by setViewAdapter.
     */
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        itemHeight = textPaint.getTextSize() * 2.2f;
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The wheel stores itself on the adapter so that the adapter's notifyDataChanged reaches
        // onDataChanged. An adapter keeps only the last wheel it was given.
        viewAdapter.wheel = this;
        currentItem = 0;
        scrollOffset = 0;
        invalidate();
    }

    void onDataChanged() {
        int count = itemsCount();
        // Called when the list shrinks, for example when a day list goes from 31 to 28 while item
        // 30 is current: the current item becomes 27. No listener is called here.
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Outside the items a cyclic wheel wraps round and any other wheel stops at the end. The
     * wheel has no settle animation, so animated only matters to callers.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) return;
        if (cyclic) {
            // The double modulo keeps negative indexes in range. For -1 with 12 items, -1 % 12 is
            // -1, and (-1 + 12) % 12 gives 11, the last item.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        // The listeners are called over a copy, so a listener that adds another listener during
        // the callback does not disturb the loop.
        for (WheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) return;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting the average of ascent and descent centres the glyphs
        // on centerY. scrollOffset then moves every row by the same drag distance.
        float baseline = centerY - (fm.ascent + fm.descent) / 2 + scrollOffset;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            textPaint.setColor(i == 0 ? Color.BLACK : 0xFF999999);
            canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f, baseline + i * itemHeight, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the gesture while the wheel is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // whole items dragged past the middle become the new current item at once
                int steps = (int) (scrollOffset / itemHeight);
                if (steps != 0) {
                    // With itemHeight 100, an offset of 250 gives steps 2, leaves 50 and moves the
                    // current item back by two. The cast truncates toward zero, so -250 gives -2
                    // and moves forward by two.
                    scrollOffset -= steps * itemHeight;
                    setCurrentItem(currentItem - steps);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounding picks the nearest item: with itemHeight 100, an offset of 60 moves back
                // by one and 40 stays put. The offset is cleared before the change so the next
                // draw starts aligned.
                int settle = Math.round(scrollOffset / itemHeight);
                scrollOffset = 0;
                setCurrentItem(currentItem - settle);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
