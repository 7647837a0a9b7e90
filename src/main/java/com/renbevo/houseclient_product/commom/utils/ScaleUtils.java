package com.renbevo.houseclient_product.commom.utils;

import android.content.Context;

/**
 * 屏幕工具
 */
public class ScaleUtils {

    /**
     * 将设计稿的像素点转换成实际的像素点
     * @param px 设计稿的像素
     * @param context 上下文
     * @return 实际的像素
     */
    public static int scaleToScreen( int px, Context context){
        // The design width is 375; adding 0.5 rounds to nearest, e.g. 10 on a 1080-wide screen
        // gives 28.8, so 29.
        int actualSize = (int) (px * context.getResources().getDisplayMetrics().widthPixels * 1.0f / 375 + 0.5f);
        return actualSize;
    }

}
