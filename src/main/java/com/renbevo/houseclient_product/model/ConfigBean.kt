/*
 * Holds app configuration read through Gson: the current version, the package download link, the
 * update text and type, and a hotline number.
 */
package com.renbevo.houseclient_product.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key 400telephone is mapped to telephone400, and a missing key keeps its default.
 */
data class ConfigBean(
    @SerializedName("app_version")
    var app_version: String = "",
    @SerializedName("apk_url")
    var apk_url: String = "",
    @SerializedName("app_update_info")
    var app_update_info: String = "",
    @SerializedName("app_update_type")
    var app_update_type: String = "0",
    @SerializedName("400telephone")
    var telephone400: String = "0"
)
