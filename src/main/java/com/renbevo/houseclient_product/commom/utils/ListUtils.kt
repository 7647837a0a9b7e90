/*
 * Null-safe emptiness test: null and empty lists both count as empty.
 */
package com.renbevo.houseclient_product.commom.utils

object ListUtils {
    @JvmStatic
    fun isEmpty(list: List<*>?): Boolean = list == null || list.isEmpty()
}
