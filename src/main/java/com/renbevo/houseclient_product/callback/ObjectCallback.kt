/*
 * Declares a general callback that passes one non-null value of any type.
 */
package com.renbevo.houseclient_product.callback

/**
 * 公共回调
 */
interface ObjectCallback {

    fun onCallback(any: Any)
}
