package com.renbevo.houseclient_product.model.result.message

/**
 * 描述：消息信息
 */
class MessageItem(
    var content:String?,//正文
    var contentType:String?,
    var extras:String?,
    var messageCreateTime:String?,
    var messageId:String?,//ID
    var messageType:String?,
    var subMessageType:String?,
    var summary:String?,
    var timestamp:String?,
    var title:String?//标题
)
