package com.renbevo.houseclient_product.ui.view.wheel;

/**
 * Told when the current item of a {@link WheelView} changes.
 */
public interface WheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
