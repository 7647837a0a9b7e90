package com.renbevo.houseclient_product.callback2;

import android.app.Dialog;

/**
 * DialogListener
 * description：弹出框监听
 */
public interface DialogListener {

    /**
     * onDialogDismiss
     * description：弹出框监听
     *
     * @param dialog 弹出框
     */
    void onDialogDismiss(Dialog dialog);

}
