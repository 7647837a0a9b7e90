/*
 * Holds the city, platform and version fields of a hot-search request, which Gson serializes under
 * the annotated keys.
 */
package com.renbevo.houseclient_product.model.request.home

import com.google.gson.annotations.SerializedName
import com.renbevo.houseclient_product.model.request.BaseRequset

data class HotSearchRequest (
        @SerializedName("city")
        var city: Int? = null,
        @SerializedName("platform")
        var platform: String? = "string",
        @SerializedName("version")
        var version: String? = "string"
) : BaseRequset()
