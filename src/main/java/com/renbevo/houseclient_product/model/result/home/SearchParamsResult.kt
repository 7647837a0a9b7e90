package com.renbevo.houseclient_product.model.result.home

import com.google.gson.annotations.SerializedName

/**
 * 全局的搜索参数
 */
data class SearchParamsResult(
        @SerializedName("buildingArea")
        var buildingArea: MutableList<BuildingArea>,
        @SerializedName("buildingTags")
        var buildingTags: MutableList<BuildingTabs>,
        @SerializedName("countys")
        var countys: MutableList<BuildingTabs>,
        @SerializedName("metros")
        var metros: MutableList<BuildingTabs>
)
