/*
 * Carries a token and phone, both empty by default, without extending the base request.
 */
package com.renbevo.houseclient_product.model.request

/**
 * 登陆接口
 */
class AutoLoginRequest {

    var token = ""
    var phone: String = ""
}
