/*
 * Holds one city entry that Gson reads from the JSON keys code, pinyinInitial and title, each null
 * when absent.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

data class BuildingCityChildResult(
    @SerializedName("code")
    var code: Int? = null,
    @SerializedName("pinyinInitial")
    var pinyinInitial: String? = null,
    @SerializedName("title")
    var title: String? = null
)
