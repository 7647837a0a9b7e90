package com.renbevo.houseclient_product.callback2;

import android.app.Dialog;

/**
 * DialogButtonListener
 * description：弹出窗按钮监听
 */

public interface DialogButtonListener {

    /**
     * onPositiveClick
     * description：确定按钮点击事件
     *
     * @param dialog 弹出框
     */
    void onPositiveClick(Dialog dialog);

    /**
     * onNegativeClick
     * description：取消按钮点击事件
     *
     * @param dialog 弹出框
     */
    void onNegativeClick(Dialog dialog);
}
