/*
 * Holds one attachment's path and type, plus image and title index fields and an image type
 * marker; only annexPath and annexType carry Gson name annotations.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

data class Annex(
        @SerializedName("annexPath")
        var annexPath: String? = null,
        @SerializedName("annexType")
        var annexType: String? = null,
        var smallAnnexPath: String? = null,

        var type: Int? = -1) {

    /**
     * 对应滚动图片列表中的index
     */
    var imageIndex = 0

    /**
     * 对应图片标题栏对应的index
     */
    var titleIndex = 0

    /**
     * 图片类型标记
     */
    var imageType = 0

    /**
     * Gives the banner image source: annexPath itself, or an empty string when it is null, so the
     * result is never null.
     */
    fun getXBannerUrl(): Any {
        return when(annexPath){
            null -> ""
            else -> annexPath!!
        }
    }
}
