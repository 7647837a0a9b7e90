package com.renbevo.houseclient_product.model.rong

/**
 * getRyUserInfo result: an IM user's id, name and avatar.
 */
class UserInfoBean {
    var ryUserId: String? = null
    var userName: String? = null
    var avatarUrl: String? = null
}
