package com.renbevo.houseclient_product.model.result.jpush

import com.google.gson.annotations.SerializedName

/**
 * 极光信息实体对象
 */
data class JpushExtraResult(
    @SerializedName("appId")
    var appId:String
    ,@SerializedName("appVer")
    var appVer:String
    ,@SerializedName("extras")
    var extras:String
    ,@SerializedName("msgId")
    var msgId:String
    ,@SerializedName("msgReqId")
    var msgReqId:String
    ,@SerializedName("msgType")
    var msgType:String
    ,@SerializedName("timestamp")
    var timestamp:String
)
