/*
 * Holds a parameter record plus an isCheck flag; as a data class, its equality and copy cover all
 * ten properties.
 */
package com.renbevo.houseclient_product.model.result.Building

data class BasicReason(var createTime: String,
            var id: String,
            var paraCode: String,
            var paraDescr: String,
            var paraStatus: String,
            var paraType: String,
            var paravarue: String,
            var parentId: String,
            var updateTime: String,
            var isCheck: Boolean
            )
