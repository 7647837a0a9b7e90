/*
 * Extends the base request with a user id and two tokens, each starting as a fixed string.
 */
package com.renbevo.houseclient_product.model.js

import com.renbevo.houseclient_product.model.request.BaseRequset

/**
 * 向js拦截传的base
 */
class JSBaseRequest: BaseRequset(){
    var userId = "string"
    var ryToken = "string"
    var token = "string"
}
