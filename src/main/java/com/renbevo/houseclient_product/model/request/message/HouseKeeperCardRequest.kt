/*
 * Request body holding one work number, which data-class equality and copy use.
 */
package com.renbevo.houseclient_product.model.request.message

import com.renbevo.houseclient_product.model.request.BaseRequset

data class HouseKeeperCardRequest(
    var workNo: String
) : BaseRequset()
