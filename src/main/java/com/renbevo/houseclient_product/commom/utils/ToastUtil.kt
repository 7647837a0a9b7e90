/*
 * Shows the message for Toast.LENGTH_SHORT from the given context; showToast just forwards to
 * show.
 */
package com.renbevo.houseclient_product.commom.utils

import android.content.Context
import android.widget.Toast

/**
 * Short toasts.
 */
object ToastUtil {
    @JvmStatic
    fun show(context: Context, message: String?) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showToast(context: Context, message: String?) = show(context, message)
}
