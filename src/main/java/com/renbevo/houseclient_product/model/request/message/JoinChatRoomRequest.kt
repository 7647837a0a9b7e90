/*
 * Request body pairing an lbcRecordId with a customerId, both required at construction.
 */
package com.renbevo.houseclient_product.model.request.message

import com.renbevo.houseclient_product.model.request.BaseRequset

data class JoinChatRoomRequest (
    var lbcRecordId: String,
    var customerId: String
): BaseRequset()
