/*
 * Gson-mapped building entry from a search result, with local view state and two helpers that turn
 * coded property-type and sales-status strings into BuildingTab labels. Annotated constructor
 * fields come from the JSON keys; lbcStatus is matched by its own name.
 */
package com.renbevo.houseclient_product.model.result.Building

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

/**
 * @Classname SearchBuildingChildResult
 */
data class SearchBuildingChildResult(

        @SerializedName("albumCoverPicture")
        var albumCoverPicture: String,

        @SerializedName("area")
        var area: String,

        @SerializedName("areaName")
        var areaName: String,

        @SerializedName("buildingName")
        var buildingName: String,

        @SerializedName("buildingAlias")
        var buildingAlias: String,

        @SerializedName("buildingTag")
        var buildingTag: String,

        @SerializedName("haveCollection")
        var haveCollection: Boolean,

        @SerializedName("id")
        var id: String,

        @SerializedName("lat")
        var lat: String,

        @SerializedName("lng")
        var lng: String,

        @SerializedName("propertyType")
        var propertyType: String,

        @SerializedName("referenceAveragePrice")
        var referenceAveragePrice: String,

        @SerializedName("referenceAveragePriceMax")
        var referenceAveragePriceMax: String,

        @SerializedName("referenceAveragePriceType")
        var referenceAveragePriceType: String,

        @SerializedName("salesStatus")
        var salesStatus: String,

        @SerializedName("streetName")
        var streetName: String,

        @SerializedName("mainPush")
        var mainPush: String,

        var lbcStatus: String? = null
) {
    /**
     * Declared in the body rather than the constructor, so these start as false, false and -1
     * instead of being passed in.
     */
    var isCollecting = false
    var isSelected = false
    var realPosition = -1

    /**
     * Only the first code in the list decides the tab, and every property-type tab is built with 0
     * as its second argument.
     */
    fun getPropertyTypeTab(): BuildingTab? {
        if (!TextUtils.isEmpty(this.propertyType)) {
            // Full-width commas are normalized so either separator splits, e.g. "9，1" becomes
            // "9,1", then "9" maps to 洋房.
            var propertyTypeString = this.propertyType.replace("，", ",")
            val propertyTypeStringArray = propertyTypeString.split(",")
            if (propertyTypeStringArray.isNotEmpty()) {
                // A non-numeric first code such as "a" makes toInt throw NumberFormatException
                // instead of returning null.
                var propertyType = propertyTypeStringArray[0].toInt()
                when(propertyType) {
                    1 -> return BuildingTab("普通住宅",0)
                    2 -> return BuildingTab("别墅",0)
                    3 -> return BuildingTab("商铺",0)
                    4 -> return BuildingTab("写字楼",0)
                    5 -> return BuildingTab("酒店式公寓",0)
                    6 -> return BuildingTab("车位",0)
                    7 -> return BuildingTab("动迁房",0)
                    8 -> return BuildingTab("其他",0)
                    9 -> return BuildingTab("洋房",0)
                    10 -> return BuildingTab("公寓",0)
                    else -> return null
                }
            }
        }
        // Reached when propertyType is empty.
        return null
    }

    /**
     * Matched as exact strings, so " 2" or "02" gives null; every sales-status tab is built with 1
     * as its second argument.
     */
    fun getSalesStatusTab(): BuildingTab? {
        when (this.salesStatus) {
            "1" -> return BuildingTab("待售", 1)
            "2" -> return BuildingTab("在售", 1)
            "3" -> return BuildingTab("售罄", 1)
            "4" -> return BuildingTab("在租", 1)
            else -> return null
        }
    }

}
