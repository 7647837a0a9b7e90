package com.renbevo.houseclient_product.commom.utils

import android.content.Context

/**
 * Same width-based formula as AppUtils.dpToPx, scaled against 375.
 */
fun Context.dp2px(dp: Float): Int {
    return (dp * resources.displayMetrics.widthPixels * 1.0f / 375 + 0.5f).toInt()
}

fun Context.dp2pxAuto(dp: Float): Int {
    return (dp * resources.displayMetrics.widthPixels * 1.0f / 375 + 0.5f).toInt()
}
