/*
 * Gson fills one house-type entry from JSON, where annexPath and totalPrice may be null.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

data class HouseTypeChildResult(@SerializedName("annexPath")
                                var annexPath: String?,
                                @SerializedName("constructionArea")
                                var constructionArea: String,
                                @SerializedName("houseType")
                                var houseType: String,
                                @SerializedName("houseTypeTag")
                                var houseTypeTag: String,
                                @SerializedName("id")
                                var String: String,
                                @SerializedName("oriented")
                                var oriented: String,
                                @SerializedName("salesStatus")
                                var salesStatus: String,
                                @SerializedName("totalPrice")
                                var totalPrice: String?) {
    /**
     * Returns annexPath, or an empty string when it is null, typed as Any.
     */
    fun getXBannerUrl(): Any {
        return annexPath ?: ""
    }

    /**
     * Declared in the body, so the data-class equals, hashCode, copy and toString ignore it; it
     * starts at 0.
     */
    var index : Int = 0


}
