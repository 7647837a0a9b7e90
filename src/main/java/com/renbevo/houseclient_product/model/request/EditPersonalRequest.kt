/*
 * Adds gender, portrait, name and a notification flag kept as a string defaulting to "0".
 */
package com.renbevo.houseclient_product.model.request

/**
 *修改用户信息
 */
class EditPersonalRequest : BaseRequset() {

    var gender = "string"
    var headPortrait: String = "string"
    var notification: String = "0"
    var name = "string"
}
