/*
 * Reads the default display's metrics through the WindowManager to report the screen's height,
 * width and density. Each method fetches fresh metrics on every call. getScreenWidth also logs a
 * density bucket name and the pixel size before it returns the width.
 */
package com.renbevo.houseclient_product.commom.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.renbevo.houseclient_product.commom.utils.AppUtils;

public class ScreenUtils {


    /**
     * 屏幕高
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        // The cast assumes the context can supply the window service. heightPixels is in physical
        // pixels, not dp.
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        int height = dm.heightPixels;
        return height;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        //打印Dpi
        int nWidthPix = dm.widthPixels;
        int nHeightPix = dm.heightPixels;
        int dDpi = dm.densityDpi;
        String strDpi = "";
        // Only the six standard densities get a name. Any other value, such as 420 dpi, leaves
        // strDpi empty, which affects only the log line.
        switch (dDpi) {
            case DisplayMetrics.DENSITY_LOW:
                strDpi = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                strDpi = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                strDpi = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                strDpi = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                strDpi = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                strDpi = "xxxhdpi";
                break;
        }
        // For a 1080-wide, 1920-high screen at 480 dpi this logs "strDpi = xxhdpi|1920x1080"
        // through AppUtils.
        AppUtils.INSTANCE.logError("ScreenUtils","strDpi = " + strDpi + "|" + nHeightPix +"x"+nWidthPix);
        return nWidthPix;
    }


    /**
     * 获取屏幕dpi密度
     *
     * @param context
     * @return
     */
    public static int getScreenDpi(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);

        // Returns the raw densityDpi, for example 480 on an xxhdpi screen, not the bucket name
        // built in getScreenWidth.
        return dm.densityDpi;
    }

}
