/*
 * Request body with a numeric appId and a userId, both mutable.
 */
package com.renbevo.houseclient_product.model.request.message

import com.renbevo.houseclient_product.model.request.BaseRequset

class MessageNumRequest : BaseRequset() {
    var appId: Int = 0
    var userId: String = "String"
}
