/*
 * One browse entry linking order, building and customer ids; every field is nullable except
 * buildingBaseInfo.
 */
package com.renbevo.houseclient_product.model.result.Building

data class OrderBrowseList(
        var auditType: String?,
        var buildingBaseInfo: BuildingBaseInfoChild,
        var buildingId: String?,
        var orderId: String?,
        var type: String?,
        var userCustomerId: String?)
