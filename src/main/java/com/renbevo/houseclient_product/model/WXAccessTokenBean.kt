/*
 * Holds an access-token response whose snake_case JSON keys Gson maps to camelCase properties.
 */
package com.renbevo.houseclient_product.model

import com.google.gson.annotations.SerializedName

/**
 * All properties are read-only, and any key absent from the JSON keeps its empty or zero default.
 */
data class WXAccessTokenBean(
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("expires_in")
    val expiresIn: Int = 0,
    @SerializedName("refresh_token")
    val refreshToken: String = "",
    @SerializedName("openid")
    val openid: String = "",
    @SerializedName("scope")
    val scope: String = "",
    @SerializedName("unionid")
    val unionid: String = "",
)
