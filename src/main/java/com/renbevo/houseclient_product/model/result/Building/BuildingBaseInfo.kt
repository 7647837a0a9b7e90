/*
 * Holds a building project's nullable text fields and derives two Chinese display labels from
 * coded fields. propertyTypeTab reads the first code in a comma-separated list. salesStatusTab
 * reads a single code. Each returns null when its field is missing or its code is unknown.
 */
package com.renbevo.houseclient_product.model.result.Building

data class BuildingBaseInfo(
    var albumCoverPicture: String? = null,//相册封面图
    var areaName: String? = null,//行政区名称
    var buildingAlias: String? = null,//项目别名
    var buildingBrightSpot: String? = null,//楼盘亮点
    var buildingName: String? = null,//项目名称
    var buildingTag: String? = null,//项目标签
    var cityName: String? = null,//城市名称
    var detailAddress: String? = null,//详细地址
    var id: String? = null,//楼盘id
    var loopLine: String? = null,//所属环线
    var metro: String? = null,
    var plate: String? = null,//板块
    var mainReason: String? = null,//项目卖点
    var propertyType: String? = null,//物业类型
    var referenceAveragePrice: String? = null,//参考均价
    var referenceAveragePriceMax: String? = null,//参考均价上限
    var referenceAveragePriceType: String? = null,
    var referenceBuildAreaMax: String? = null,//参考建面上限
    var referenceBuildAreaMin: String? = null,//参考建面下限
    var referenceTotalPriceMax: String? = null,//参考总价上限
    var referenceTotalPriceMin: String? = null,//参考总价下限
    var salesStatus: String? = null,//销售状态
    var haveCollection: String? = null,
    var mainBuilding: String? = null,
    var streetName: String? = null,//所属街道
) {

    // Label of the first property type code in the comma-separated list
    val propertyTypeTab: String?
        get() {
            if (propertyType.isNullOrEmpty()) {
                return null
            }
            // Full-width commas are turned into ASCII ones before splitting, so "2，9" gives ["2",
            // "9"] and the label for "2", 别墅.
            val type = propertyType!!.replace("，", ",").split(",")
            if (type.isNotEmpty()) {
                // Only the first code is used, and it is compared exactly, with no trimming. So
                // "10,1" gives 公寓 and "1,10" gives 普通住宅.
                when (type[0]) {
                    "1" -> return "普通住宅"
                    "2" -> return "别墅"
                    "3" -> return "商铺"
                    "4" -> return "写字楼"
                    "5" -> return "酒店式公寓"
                    "6" -> return "车位"
                    "7" -> return "动迁房"
                    "8" -> return "其他"
                    "9" -> return "洋房"
                    "10" -> return "公寓"
                }
            }
            // This is reached for any first code outside "1" to "10".
            return null
        }

    val salesStatusTab: String?
        get() {
            if (salesStatus == null) {
                return null
            }
            // Only "1" to "4" are matched. An empty string or any other value falls through to
            // null.
            when (salesStatus) {
                "1" -> return "待售"
                "2" -> return "在售"
                "3" -> return "售罄"
                "4" -> return "在租"
            }
            return null
        }

}
