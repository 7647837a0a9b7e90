/*
 * Wraps one mutable list of strings as a single result object.
 */
package com.renbevo.houseclient_product.model.result.home

data class HotSearchResult(
        var result: MutableList<String>
)
