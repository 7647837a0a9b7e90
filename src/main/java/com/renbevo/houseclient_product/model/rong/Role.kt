/*
 * Pairs an immutable role id with its name; UserInfoModel lists these in its roles field.
 */
package com.renbevo.houseclient_product.model.rong

data class Role(
    val roleId: String,
    val roleName: String
)
