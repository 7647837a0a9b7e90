/*
 * Gson fills these five mutable properties from the JSON keys code, content, exID, id and phone,
 * reading id as a Long.
 */
package com.renbevo.houseclient_product.model.result.jpush

import com.google.gson.annotations.SerializedName

data class JpushLoginResult(
    @SerializedName("code")
    var code:Int
    , @SerializedName("content")
    var content:String
    , @SerializedName("exID")
    var exID:String
    , @SerializedName("id")
    var id:Long
    , @SerializedName("phone")
    var phone:String
)
