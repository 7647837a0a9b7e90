/*
 * Adds a type, a customer id and a unique id to the base fields.
 */
package com.renbevo.houseclient_product.model.request

/**
 * 浏览记录请求体
 */
class BrowseListRequest : BaseRequset() {

    var type: Int = 0
    var customerId: String = ""
    var uniqueId: String = "String"
}
