/*
 * Declares a callback that reports two non-null values of any type together.
 */
package com.renbevo.houseclient_product.callback

/**
 * 公共回调，两个参数回调
 */
interface ObjectPairCallback {

    fun onResult(first: Any, second: Any)
}
