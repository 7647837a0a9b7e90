/*
 * Holds a user-profile response parsed by Gson: the openid and unionid identifiers, nickname,
 * gender, language and location fields, avatar link and a privilege list.
 */
package com.renbevo.houseclient_product.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is read-only and defaults to an empty string, zero or an empty list, so an absent
 * key keeps that value; privilege elements stay untyped as Any.
 */
data class WXUserInfoBean(
    @SerializedName("openid")
    val openid: String = "",//OPENID
    @SerializedName("nickname")
    val nickname: String = "",//普通用户昵称
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("language")
    val language: String = "",
    @SerializedName("city")
    val city: String = "",//普通用户个人资料填写的城市
    @SerializedName("province")
    val province: String = "",
    @SerializedName("country")
    val country: String = "",
    @SerializedName("avatar")
    val avatar: String  = "",//用户头像链接
    @SerializedName("privilege")
    val privilege: List<Any> = listOf(),
    @SerializedName("unionid")
    val unionid: String  = "",//用户统一标识。针对一个微信开放平台账号下的应用，同一用户的  unionid 是唯一的
)
