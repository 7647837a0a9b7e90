/*
 * Request body with a single required lbcRecordId, set at construction.
 */
package com.renbevo.houseclient_product.model.request.message

import com.renbevo.houseclient_product.model.request.BaseRequset

data class LiveLikeRequest (
    var lbcRecordId: String
): BaseRequset()
