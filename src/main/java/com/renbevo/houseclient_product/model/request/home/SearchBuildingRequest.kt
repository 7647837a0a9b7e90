/*
 * Describes a building search query for Gson to serialize. It gathers location filters (city,
 * district ids, metro ids, coordinates and distance), price and area ranges, and bedroom, tag and
 * property-type filters, plus name text, paging, platform and version. Every field is nullable and
 * defaults to null, so a caller sets only the filters it needs.
 */
package com.renbevo.houseclient_product.model.request.home

import com.google.gson.annotations.SerializedName
import com.renbevo.houseclient_product.model.request.BaseRequset
import com.renbevo.houseclient_product.model.request.building.AreaScope

data class SearchBuildingRequest (
        //区id集合
        @SerializedName("areas")
        var areas: List<Int>? = null,
        //面积范围集合
        @SerializedName("areaScopes")
        var areaScopes: List<AreaScope>? = null,
        //筛选均价结束值
        @SerializedName("averagePriceEnd")
        var averagePriceEnd: String? = null,
        //筛选均价最小值
        @SerializedName("averagePriceStart")
        var averagePriceStart: String? = null,
        //卧室筛选
        @SerializedName("bedrooms")
        var bedrooms: List<Int>? = null,
        //楼盘名搜索
        @SerializedName("buildingName")
        var buildingName: String? = null,
        //楼盘标签id集合
        @SerializedName("buildingTags")
        var buildingTags: List<Int>? = null,
        //城市id
        @SerializedName("city")
        var city: Int? = null,
        //距离筛选
        @SerializedName("distance")
        var distance: Int? = null,
        //纬度
        @SerializedName("lat")
        var lat: Double? = null,
        //经度
        @SerializedName("lng")
        var lng: Double? = null,
        //地铁id集合
        @SerializedName("metroIds")
        var metroIds: List<Int>? = null,
        //页码
        @SerializedName("page")
        var page: Int? = null,
        //平台
        @SerializedName("platform")
        var platform: String? = null,
        //物业类型筛选
        @SerializedName("propertyTypes")
        var propertyTypes: List<Int>? = null,
        //每页记录
        @SerializedName("rows")
        var rows: Int? = null,
        //筛选总价结束值
        @SerializedName("totalPriceEnd")
        var totalPriceEnd: String? = null,
        //筛选总价最小值
        @SerializedName("totalPriceStart")
        var totalPriceStart: String? = null,
        //版本号
        @SerializedName("version")
        var version: String? = null
):BaseRequset()
