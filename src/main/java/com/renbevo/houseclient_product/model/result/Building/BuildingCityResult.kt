/*
 * Wraps the JSON "data" object as string-keyed city entries; LinkedHashMap keeps them in insertion
 * order.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

data class BuildingCityResult(
    @SerializedName("data")
    var data: LinkedHashMap<String, BuildingCityChildResult>
)
