/*
 * Mutable request body for paged message queries by version, app, type and user.
 */
package com.renbevo.houseclient_product.model.request.message

import com.renbevo.houseclient_product.model.request.BaseRequset

class MessageRequest : BaseRequset() {
    var messageVersion: String = "0.0.0"
    var appId: String = "30001"
    var messageType: String = ""
    var userId: String = "String"
    /**
     * Unless changed, the request asks for page 1 with 30 rows.
     */
    var page: Int = 1
    var rows: Int = 30
}
