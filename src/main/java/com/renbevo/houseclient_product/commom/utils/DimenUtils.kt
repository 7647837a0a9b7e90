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

/**
 * The conversions above as calls on a class, for callers that write DimenUtils.dp2px(context, dp).
 */
object DimenUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = context.dp2px(dp)

    @JvmStatic
    fun dp2pxAuto(context: Context, dp: Float): Int = context.dp2pxAuto(dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = context.dp2px(dp)
}
