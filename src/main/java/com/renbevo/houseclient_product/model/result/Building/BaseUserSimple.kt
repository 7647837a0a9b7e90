/*
 * Holds a brief user profile made only of nullable strings.
 */
package com.renbevo.houseclient_product.model.result.Building

/**
 * As a data class, equality compares all nine fields.
 */
data class BaseUserSimple(
        var avatarUrl: String?,
        var dealCount: String?,
        var id: String?,
        var roleId: String?,
        var satisfaction: String?,
        var userName: String?,
        var workNo: String?,
        var carNo: String?,
        var ryUserId: String?
)
