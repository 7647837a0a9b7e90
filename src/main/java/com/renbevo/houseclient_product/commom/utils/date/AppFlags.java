/*
 * Holds two process-wide boolean flags with static getters and setters, along with a public key
 * string.
 */
package com.renbevo.houseclient_product.commom.utils.date;

import java.util.ArrayList;

/**
 * 全局状态标记
 */
public class AppFlags {

    /**
     * Both flags are static, so they start false in each process and every caller sees the last
     * value set.
     */
    private static boolean firstFlag;
    private static boolean secondFlag;
    public static String configKey = "RONG_APP_KEY_PLACEHOLDER";

    public static void setSecondFlag(boolean secondFlag) {
        AppFlags.secondFlag = secondFlag;
    }

    public static void setFirstFlag(boolean firstFlag) {
        AppFlags.firstFlag = firstFlag;
    }

    public static boolean isFirstFlag() {
        return firstFlag;
    }

    public static void initLists() {
        ArrayList<Object> arrayList = new ArrayList<>();
        ArrayList<Object> arrayList2 = new ArrayList<>();
    }

    public static boolean isSecondFlag() {
        return secondFlag;
    }
}
