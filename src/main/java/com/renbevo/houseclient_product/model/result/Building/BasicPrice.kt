/*
 * Holds one parameter record as nine mutable strings; as a plain class, instances compare by
 * identity, not field values.
 */
package com.renbevo.houseclient_product.model.result.Building

class BasicPrice(var createTime: String,
                 var id: String,
                 var paraCode: String,
                 var paraDescr: String,
                 var paraStatus: String,
                 var paraType: String,
                 var paraValue: String,
                 var parentId: String,
                 var updateTime: String) {
}
