/*
 * Mutable holder pairing a user name with an avatar URL, both nullable.
 */
package com.renbevo.houseclient_product.model.js

data class JsHousekeeperInfo(
        var userName: String? = null,
        var userAvatarUrl: String? = null
)
