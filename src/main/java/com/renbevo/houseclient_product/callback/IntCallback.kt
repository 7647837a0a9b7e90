/*
 * Declares a single-method callback that reports a selected integer index.
 */
package com.renbevo.houseclient_product.callback

interface IntCallback {

    fun onIndexSelected(index: Int)

}
