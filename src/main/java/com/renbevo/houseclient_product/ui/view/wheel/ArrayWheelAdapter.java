package com.renbevo.houseclient_product.ui.view.wheel;

import android.content.Context;

/**
 * Items of a {@link WheelView}, shown by their toString().
 */
public class ArrayWheelAdapter<T> {
    protected final Context context;
    protected T[] items;
    WheelView wheel;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public T[] getItems() {
        return items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) return "";
        return String.valueOf(items[index]);
    }

    /**
     * Lets the wheel that shows these items keep its current item in range and redraw.
     */
    protected void notifyDataChanged() {
        if (wheel != null) wheel.onDataChanged();
    }
}
