/*
 * Holds the filter criteria for a map-based building search as a Gson-mapped request body. Each
 * property is written under the JSON key named in its @SerializedName, so renaming a Kotlin
 * property does not change the key it is sent under.
 */
package com.renbevo.houseclient_product.model.request.building

import com.google.gson.annotations.SerializedName
import com.renbevo.houseclient_product.model.request.BaseRequset

/**
 * Every property is a nullable var with a default, so callers set only the filters they need.
 * city, lat, platform and version start non-null, while lng and the rest start null. Price bounds
 * are strings, given as Start and End pairs.
 */
data class SearchMapRequest(
    @SerializedName("areas")
    var areas: List<Int>? = null,
    @SerializedName("areaScopes")
    var areaScopes: List<AreaScope>? = null,
    @SerializedName("averagePriceEnd")
    var averagePriceEnd: String? = null,
    @SerializedName("averagePriceStart")
    var averagePriceStart: String? = null,
    @SerializedName("bedrooms")
    var bedrooms: List<Int>? = null,
    @SerializedName("buildingName")
    var buildingName: String? = null,
    @SerializedName("buildingTags")
    var buildingTags: List<Int>? = null,

    @SerializedName("city")
    var city: Int? = 0,
    @SerializedName("distance")
    var distance: Int? = null,

    @SerializedName("lat")
    var lat: Double? = 0.0,
    @SerializedName("lng")
    var lng: Double? = null,

    @SerializedName("metroIds")
    var metroIds: List<Int>? = null,
    @SerializedName("platform")
    var platform: String? = "string",
    @SerializedName("propertyTypes")
    var propertyTypes: List<Int>? = null,
    @SerializedName("totalPriceEnd")
    var totalPriceEnd: String? = null,
    @SerializedName("totalPriceStart")
    var totalPriceStart: String? = null,
    @SerializedName("version")
    var version: String? = "string"
) : BaseRequset()
