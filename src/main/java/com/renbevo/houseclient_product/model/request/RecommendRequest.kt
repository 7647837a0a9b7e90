/*
 * Equality and copy use only buildingId, because the body properties are left out of them.
 */
package com.renbevo.houseclient_product.model.request

import com.renbevo.houseclient_product.MyApplication
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils

/**
 * request for recommendations
 */

data class RecommendRequest(var buildingId: String): BaseRequset(){

    var platform = "string"
    var version = "string"
    /**
     * Read from the stored "device_id" value at construction, with an empty default.
     */
    var uniqueId = PreferenceUtils.getValue(MyApplication.getInstance(), "device_id", "")
}
