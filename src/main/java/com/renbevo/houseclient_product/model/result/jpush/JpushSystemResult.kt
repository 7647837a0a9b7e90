/*
 * Holds one push message as parsed by Gson, with each property filled from the JSON key named in
 * its SerializedName annotation rather than from the property name. All properties are var, so
 * values can be changed after parsing.
 */
package com.renbevo.houseclient_product.model.result.jpush

import com.google.gson.annotations.SerializedName

/**
 * The buildId property reads the JSON key buildingId, so renaming the property leaves parsing
 * unchanged, but changing the annotation value does not.
 */
data class JpushSystemResult (
    @SerializedName("content")  var content: String,
    @SerializedName("buildingAlias")  var buildingAlias: String,
    @SerializedName("contentType")  var contentType: Int,
    @SerializedName("html")  var html: String,
    @SerializedName("imagePath")  var imagePath: String,
    @SerializedName("messageType")  var messageType: String,
    @SerializedName("pushType")  var pushType: String,
    @SerializedName("skipType")  var skipType: String,
    @SerializedName("smalTitle")  var smalTitle: String,
    @SerializedName("jumpUrl")  var jumpUrl: String,
    @SerializedName("buildName")  var buildName: String,
    @SerializedName("buildingId")  var buildId: String,
    @SerializedName("title")  var title: String
)
