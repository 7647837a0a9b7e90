package com.renbevo.houseclient_product.model.result.message

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.renbevo.houseclient_product.model.result.Building.BuildingTab

/**
 * 描述：楼盘信息
 */
data class MessageBuildingResult(
    @SerializedName("albumCoverPicture") var albumCoverPicture:String?,
    @SerializedName("areaName") var areaName:String?,
    @SerializedName("buildingName") var buildingAlias:String?,
    @SerializedName("buildingId") var buildingId:String?,
    @SerializedName("buildingBrightSpot") var buildingBrightSpot:String?,
    @SerializedName("mainLaunch") var mainLaunch:String?,
    @SerializedName("oldPrice") var oldPrice:String?,
    @SerializedName("openTime") var openTime:String?,
    @SerializedName("plate") var plate:String?,
    @SerializedName("streetName") var streetName:String?,
    @SerializedName("price") var price:String?,
    @SerializedName("propertyType") var propertyType:String?,
    @SerializedName("referenceBuildAreaMax") var referenceBuildAreaMax:String?,
    @SerializedName("referenceBuildAreaMin") var referenceBuildAreaMin:String?,
    @SerializedName("salesStatus") var salesStatus:String?,
    @SerializedName("buildingTag") var buildingTag:String?,
    @SerializedName("dynamicContent") var dynamicContent:String?,
    @SerializedName("referenceAveragePriceType") var referenceAveragePriceType:String?){

    //获取楼盘类型的
    fun getPropertyTypeTab(): BuildingTab? {
        // A null or empty propertyType returns null here, which also keeps the !! below from
        // throwing.
        if (!TextUtils.isEmpty(propertyType)) {
            // Full-width commas are turned into ASCII ones first, so "3，1" and "3,1" both split
            // into ["3", "1"].
            val types = propertyType!!.replace("，",",").split(",")
            if (types.isNotEmpty()) {
                // Only the first listed code picks the tab, so "3，1" gives 商铺. Unknown codes give
                // null. Property tabs carry 0, while sales-status tabs carry 1.
                return when (types[0]) {
                    "1" -> BuildingTab("普通住宅", 0)
                    "2" -> BuildingTab("别墅", 0)
                    "3" -> BuildingTab("商铺", 0)
                    "4" -> BuildingTab("写字楼", 0)
                    "5" -> BuildingTab("酒店式公寓", 0)
                    "6" -> BuildingTab("车位", 0)
                    "7" -> BuildingTab("动迁房", 0)
                    "8" -> BuildingTab("其他", 0)
                    "9" -> BuildingTab("洋房", 0)
                    "10" -> BuildingTab("公寓", 0)
                    else -> null
                }
            }
        }
        return null
    }

    //获取销售状态的
    fun getSalesStatusTab(): BuildingTab? {
        // Matches the whole string exactly, with no splitting. A null or unlisted status gives
        // null.
        return when (salesStatus) {
            "1" -> BuildingTab("待售", 1)
            "2" -> BuildingTab("在售", 1)
            "3" -> BuildingTab("售罄", 1)
            "4" -> BuildingTab("在租", 1)
            else -> null
        }
    }
}
