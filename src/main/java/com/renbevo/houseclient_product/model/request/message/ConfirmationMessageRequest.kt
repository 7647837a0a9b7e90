/*
 * Mutable request body naming a user, an app, a message version and a message type.
 */
package com.renbevo.houseclient_product.model.request.message

import com.renbevo.houseclient_product.model.request.BaseRequset

class ConfirmationMessageRequest : BaseRequset(){

    var userId: String = ""
    var appId: String = "30001"
    var messageVersion: String = "0.0.0"
    var messageType: String = ""
}
