/*
 * Wraps the JSON result array as a list of map search points.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

data class SearchMapResult(
    @SerializedName("result")
    var result: List<SearchMapChildResult>
)
