/*
 * Holds a reference average price and derives the year, month and year-month from createTime with
 * dashes removed; each getter returns -1 for empty or unparsable input.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

data class HousePriceChildResult(
    @SerializedName("createTime")
    var createTime: String,
    @SerializedName("referenceAveragePrice")
    var referenceAveragePrice: String
) {
    /**
     * 获取 月份
     */
    val time: Int
        get() {
            if (createTime.isEmpty()) return -1
            var result = -1
            try {
                // Skips the first four digits, so a yyyy-MM value gives its month, while a longer
                // value keeps its extra digits.
                result = createTime.replace("-", "").substring(4).toInt()
            } catch (ignored: Exception) {
            }
            return result
        }

    /**
     * 获取 年
     */
    val year: Int
        get() {
            if (createTime.isEmpty()) return -1
            var result = -1
            try {
                // Fewer than four characters after removing dashes makes substring throw, which
                // leaves -1.
                result = createTime.replace("-", "").substring(0, 4).toInt()
            } catch (ignored: Exception) {
            }
            return result
        }

    /**
     * 获取带年的月
     */
    val timeWithYear: Int
        get() {
            if (createTime.isEmpty()) return -1
            var result = -1
            try {
                // A yyyy-MM value becomes the single number yyyyMM.
                result = createTime.replace("-", "").toInt()
            } catch (ignored: Exception) {
            }
            return result
        }
}
