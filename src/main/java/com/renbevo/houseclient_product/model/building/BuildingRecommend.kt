/*
 * Holds a named list of recommended buildings whose entries turn numeric property and sales codes
 * into display tabs.
 */
package com.renbevo.houseclient_product.model.building

import android.text.TextUtils

import com.renbevo.houseclient_product.model.result.Building.BuildingTab

//推荐楼盘列表
class BuildingRecommend(var name: String) {

    /**
     * Stays null until assigned, so readers must handle a missing list.
     */
    var result: List<Result>? = null

    /**
     * Being inner, each Result needs an enclosing BuildingRecommend instance to be created.
     */
    inner class Result {

        var id: String? = null
        var referenceAveragePrice: String? = null//均价
        var referenceAveragePriceMax: String? = null//最高均价
        var referenceAveragePriceType: String? = null//价格类型
        var salesStatus: Int? = null
        var buildingName: String? = null//楼盘名称
        var buildingAlias: String? = null//楼盘别名
        var areaName: String? = null//地址
        var streetName: String? = null
        var lat: String? = null
        var lng: String? = null
        var albumCoverPicture: String? = null//封面
        var mainPush: String? = null
        var buildingTag: String? = null
        var area: String? = null//面积段
        var propertyType: String? = null//物业类型
        var haveCollection: Boolean? = false


        /**
         * 物业类型
         */
        val propertyTypeTab: BuildingTab?
            get() {
                // Null or empty propertyType skips the parse and yields null.
                if (!TextUtils.isEmpty(propertyType)) {
                    // Full-width commas become ASCII so both separators split alike, e.g. "2，5"
                    // becomes "2,5".
                    val property: String = propertyType!!.replace("，", ",")
                    val propertyTypes = property.split(",")
                    if (propertyTypes.isNotEmpty()){
                        // Only the first code picks the tab: "2,5" gives 别墅. A non-numeric first
                        // entry makes toInt throw.
                        when (propertyTypes[0].toInt()) {
                        1 -> return BuildingTab("普通住宅", 0)
                        2 -> return BuildingTab("别墅", 0)
                        3 -> return BuildingTab("商铺", 0)
                        4 -> return BuildingTab("写字楼", 0)
                        5 -> return BuildingTab("酒店式公寓", 0)
                        6 -> return BuildingTab("车位", 0)
                        7 -> return BuildingTab("动迁房", 0)
                        8 -> return BuildingTab("其他", 0)
                        9 -> return BuildingTab("洋房", 0)
                        10 -> return BuildingTab("公寓", 0)
                    }
                }
                }
                // Codes outside 1 to 10 also reach here and give no tab.
                return null
            }

        /**
         * 销售状态
         */
        /**
         * 1待售，2在售，3售罄，4在租，
         */
        val salesStatusTab: BuildingTab?
            get() {
                // Property tabs are built with 0 and sales tabs with 1; null or unknown status
                // gives null.
                return when (salesStatus) {
                    1 -> BuildingTab("待售", 1)
                    2 -> BuildingTab("在售", 1)
                    3 -> BuildingTab("售罄", 1)
                    4 -> BuildingTab("在租", 1)
                    else -> null
                }
            }
    }
}
