/*
 * Holds customer profile fields, all nullable and defaulting to null, so an instance can be built
 * with no arguments.
 */
package com.renbevo.houseclient_product.model.result.Building

/**
 * createTime and updateTime are typed Any?, so callers must check the runtime type before using
 * them.
 */
data class CustomerInfo(
    var appName: String? = null,
    var appVersion: String? = null,
    var createTime: Any? = null,
    var gender: String? = null,
    var headPortrait: String? = null,
    var hidePhone: String? = null,
    var id: String? = null,
    var name: String? = null,
    var notification: String? = null,
    var phone: String? = null,
    var updateTime: Any? = null,
    var varidate: String? = null
)
