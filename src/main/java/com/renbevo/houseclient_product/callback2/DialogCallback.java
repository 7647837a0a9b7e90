package com.renbevo.houseclient_product.callback2;

import android.app.Dialog;

/**
 * DialogCallback
 * description：弹出框回调
 */

public interface DialogCallback {

    /**
     * Dialog
     * description：弹出回调
     *
     * @param dialog 弹出框
     */
    void accept(Dialog dialog);
}
