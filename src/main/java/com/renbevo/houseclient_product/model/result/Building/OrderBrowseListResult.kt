/*
 * Wraps browse entries in a mutable list, so callers can add or remove them in place.
 */
package com.renbevo.houseclient_product.model.result.Building

data class OrderBrowseListResult(var list: MutableList<OrderBrowseList>)
