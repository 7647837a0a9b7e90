/*
 * Describes a user account in which every field is nullable and defaults to null, so any subset
 * can be supplied.
 */
package com.renbevo.houseclient_product.model.rong

/**
 * Only avatarUrl, ryToken, ryUserId and userName can be reassigned after construction.
 */
data class UserInfoModel(
    var avatarUrl: String? = null,
    val category: String? = null,
    val deptId: String? = null,
    val id: String? = null,
    val isFixPwd: String? = null,
    val permissions: String? = null,
    val phone: String? = null,
    val roles: List<Role>? = null,
    var ryToken: String? = null,
    var ryUserId: String? = null,
    val signature: String? = null,
    val token: String? = null,
    var userName: String? = null,
    val workNo: String? = null
)
