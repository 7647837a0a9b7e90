/*
 * Adds phone, login type, code and UniqueId, all as strings.
 */
package com.renbevo.houseclient_product.model.request

/**
 * 登陆接口
 */
class LoginRequest : BaseRequset() {

    var phone: String = "string"
    var loginType: String = "string"
    var code: String = "string"
    var UniqueId: String = "string"
}
