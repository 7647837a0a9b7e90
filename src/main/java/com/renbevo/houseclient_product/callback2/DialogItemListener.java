package com.renbevo.houseclient_product.callback2;

import android.app.Dialog;

/**
 * DialogItemListener
 * description：弹出框菜单项点击事件监听
 */
public interface DialogItemListener {

    /**
     * onItemClick
     * description：弹出框菜单项点击事件监听
     *
     * @param dialog 弹出框
     * @param index  菜单项编号
     */
    void onItemClick(Dialog dialog, int index);
}
