package com.renbevo.houseclient_product.adapter.rong;

import android.view.View;

/**
 * Told when the portrait of a conversation row is tapped.
 */
public interface OnPortraitItemClick {
    void onPortraitItemClick(View view, int position);
}
