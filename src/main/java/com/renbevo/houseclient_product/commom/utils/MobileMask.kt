/*
 * Replaces characters 3 to 6 of strings of 11 or more characters, for example 12345678901 →
 * 123****8901; shorter input comes back unchanged.
 */
package com.renbevo.houseclient_product.commom.utils

import android.text.TextUtils

/**
 * 脱敏手机号
 */
fun maskMobile(mobile: String): String {
    var mobileVal = mobile
    if (!TextUtils.isEmpty(mobile)) {
        if (mobile.length >= 11) {
            val start = mobile.substring(0, 3)
            val end = mobile.substring(7, mobile.length)
            mobileVal = "$start****$end"
        }
    } else {
        mobileVal = ""
    }
    return mobileVal
}
