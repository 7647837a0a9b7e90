/*
 * Card entry whose rid and sort both default to 0.
 */
package com.renbevo.houseclient_product.model.home

import com.google.gson.annotations.SerializedName

data class HomeCardBean(
    @SerializedName("rid")
    var rid: Int = 0,
    var sort: Int = 0
)
