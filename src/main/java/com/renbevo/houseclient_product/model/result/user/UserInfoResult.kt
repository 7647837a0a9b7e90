/*
 * Holds a user's profile record as a mutable data class whose fields are all non-null strings,
 * timestamps and flags included.
 */
package com.renbevo.houseclient_product.model.result.user

data class UserInfoResult(
    var appName: String,
    var appVersion: String,
    var createTime: String,
    var gender: String,
    var headPortrait: String,
    var hidePhone: String,
    var id: String,
    var name: String,
    var notification: String,
    var phone: String,
    var updateTime: String,
    var varidate: String
)
