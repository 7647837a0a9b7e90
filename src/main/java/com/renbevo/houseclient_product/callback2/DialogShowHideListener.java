package com.renbevo.houseclient_product.callback2;

import android.app.Dialog;

/**
 * DialogShowHideListener
 * description：弹出框控制
 */

public interface DialogShowHideListener {

    /**
     * onDialogShow
     * description：弹出框显示监听
     *
     * @param dialog 弹出框
     */
    void onDialogShow(Dialog dialog);

    /**
     * onDialogHide
     * description：弹出框隐藏监听
     *
     * @param dialog 弹出框
     */
    void onDialogHide(Dialog dialog);
}
