/*
 * Gson-mapped pairing of a marked-up image path with its list of unit coordinate entries; both
 * properties are declared non-nullable.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

data class BuildingStoriedResult(
        //标注图片URL
        @SerializedName("annexPath")
        var annexPath: String,
        //	楼栋示意图标注坐标信息
        @SerializedName("cAppBuildingUnitBaseInfoList")
        var cAppBuildingUnitBaseInfoList: List<CAppBuildingUnitBaseInfo>
)
