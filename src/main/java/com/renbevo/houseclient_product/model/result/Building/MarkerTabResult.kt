/*
 * Contract for a named item at a left/top position, with a writable selection flag.
 */
package com.renbevo.houseclient_product.model.result.Building

interface MarkerTabResult {

    fun getLeft(): Int

    fun getTop(): Int

    fun getName(): String

    var isSelector: Boolean
}
