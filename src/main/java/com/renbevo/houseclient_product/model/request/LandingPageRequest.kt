/*
 * Adds a nullable city code plus product and type strings.
 */
package com.renbevo.houseclient_product.model.request

/**
 * 头样图请求体
 */
class LandingPageRequest : BaseRequset() {

    var cityCode: String? = null
    var pertainProduct: String = "String"
    var type: String = "String"
}
