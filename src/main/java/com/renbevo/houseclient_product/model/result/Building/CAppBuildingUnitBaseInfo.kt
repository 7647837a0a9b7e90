/*
 * Gson-mapped building unit whose string margins become integer marker positions through the
 * MarkerTabResult overrides, giving -1 for empty or unparsable values; isSelector has no
 * SerializedName and defaults to false.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils

data class CAppBuildingUnitBaseInfo(
        //	主键
        @SerializedName("id")
        var id: String,
        //	楼层数
        @SerializedName("layers")
        var layers: String,
        //	X坐标
        @SerializedName("leftMargin")
        var leftMargin: String,
        //所属楼幢id
        @SerializedName("sets")
        var sets: String,
        //Y坐标
        @SerializedName("topMargin")
        var topMargin: String,
        //	单元名称
        @SerializedName("unitName")
        var unitName: String,
        override var isSelector: Boolean = false
) : MarkerTabResult {

    /**
     * Rounds by adding 0.5 and truncating, so "12.4" gives 12 and "12.6" gives 13, while "-2.7"
     * gives -2 because toInt truncates toward zero.
     */
    override fun getLeft(): Int = if (StringFormatUtils.isEmpty(leftMargin)) -1 else try {
        (leftMargin.toDouble() + 0.5).toInt()
    } catch (e: NumberFormatException) {
        -1
    }

    /**
     * Same rule for topMargin; "abc" lands in the NumberFormatException branch and yields -1.
     */
    override fun getTop(): Int = if (StringFormatUtils.isEmpty(topMargin)) -1 else try {
        (topMargin.toDouble() + 0.5).toInt()
    } catch (e: NumberFormatException) {
        -1
    }

    /**
     * Appends '#' to the unit name, so "3" becomes "3#".
     */
    override fun getName(): String {
        return "$unitName#"
    }
}
