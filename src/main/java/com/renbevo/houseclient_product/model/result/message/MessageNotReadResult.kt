package com.renbevo.houseclient_product.model.result.message

import java.io.Serializable

/**
 * 描述：消息未读条目
 */
class MessageNotReadResult : Serializable{
    /**
     * Counts default to "0" and texts to "", but the nullable types still allow null.
     */
    var systemNotificationUnreadCount: String? = "0"//系统消息未读数
    var subscriptionMessageUnreadCount: String? = "0"//订阅消息未读数
    var activityCenterUnreadCount: String? = "0"//活动中心未读数
    var activityCenterSummary: String? = ""//活动中心子标题
    var activityCenterTime: String? = ""//活动中心时间
    var subscriptionMessageSummary: String? = ""//订阅消息子标题
    var subscriptionMessageTime: String? = ""//订阅消息时间
    var systemNotificationSummary: String? = ""//系统消息子标题
    var systemNotificationTime: String? = ""//系统消息时间
}
