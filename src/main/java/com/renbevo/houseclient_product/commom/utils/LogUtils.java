/*
 * Sends error and warning text to the Android log, but only while the app's test mode flag is set.
 * Messages longer than 3072 characters are split and written as several consecutive entries under
 * the same tag.
 */
package com.renbevo.houseclient_product.commom.utils;

import android.util.Log;

import com.renbevo.houseclient_product.converter.AppConfig;

/**
 * 对LOG输出的封装
 */
public class LogUtils {
    /**
     * Copied once when the class loads, so a later change to AppConfig.testMode does not turn
     * logging on or off.
     */
    private static final boolean debugEnabled = AppConfig.testMode;

    public static void logError(String tag, String message)
    {
        if (debugEnabled) {
            // A 7000-character message is logged as 3072, 3072 and then 856 characters. A null
            // message throws only when logging is on.
            if (message.length() > 3 * 1024) { // 当String长度大于log缓冲区的长度，进行切割
                Log.e(tag, message.substring(0, 3 * 1024) ); // 输出前面3k的内容
                logError(tag,message.substring(3 * 1024)); // 剩余的内容进行递归，当剩余内容依然大于3k，则循环切割，直到剩余内容不大于3k
            } else {
                Log.e(tag, message); // 内容长度不大于3k，直接输出
            }
        }
    }

    public static void logWarn(String tag, String message)
    {
        if (debugEnabled) {
            if (message.length() > 3 * 1024) { // 当String长度大于log缓冲区的长度，进行切割
                Log.w(tag, message.substring(0, 3 * 1024) ); // 输出前面3k的内容
                logWarn(tag,message.substring(3 * 1024)); // 剩余的内容进行递归，当剩余内容依然大于3k，则循环切割，直到剩余内容不大于3k
            } else {
                Log.w(tag, message); // 内容长度不大于3k，直接输出
            }
        }
    }

}
