/*
 * Receives push-service broadcasts and logs each action with its extras. Only when the user opens
 * a notification does it parse that notification's extra JSON for a type and an id, log them and
 * switch on the type.
 */
package com.renbevo.houseclient_product.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.jpush.android.api.JPushInterface

import com.renbevo.houseclient_product.commom.utils.AppUtils

import org.json.JSONObject

class JpushReceiver : BroadcastReceiver() {
    private val tag: String = "JpushReceiver"
    private var notificationManager: NotificationManager? = null
    override fun onReceive(context: Context, intent: Intent) {
        // The notification manager is looked up once per receiver instance, on the first
        // broadcast.
        if (notificationManager == null) {
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        }
        val bundle: Bundle? = intent.extras
        AppUtils.logError(
            tag,
            "onReceive - " + intent.action + ", extras: " + bundle?.toString()
        )

        if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {
            AppUtils.logError(tag, "JPush用户注册成功")
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {
            AppUtils.logError(tag, "接受到推送下来的自定义消息")

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
            AppUtils.logError(tag, "接受到推送下来的通知")

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
            AppUtils.logError(tag, "用户点击打开了通知")
            handleNotificationExtras(context, bundle)
        } else {
            // An intent with a null action reaches this branch and throws on the non-null
            // assertion.
            AppUtils.logError(tag, "Unhandled intent - " + intent.action!!)
        }

    }

    private fun handleNotificationExtras(context: Context?, bundle: Bundle?) {
        // The bundle must be non-null; this assertion runs before the try, so a null bundle is not
        // caught here.
        val extras = bundle!!.getString(JPushInterface.EXTRA_EXTRA)
        try {
            val json = JSONObject(extras)
            // Missing keys yield defaults instead of throwing; malformed JSON throws and is logged
            // by the catch below.
            val type = json.optString("type")
            val id = json.optInt("id")

            AppUtils.logError(tag, "type:${type} id:${id}")
            // Types not listed here match no branch and have no effect.
            when (type) {
                //系统通知
                "system" -> {
                }
                //活动通知
                "activity" -> {
                }
                //课程通知
                "lesson" -> {
                }
                //客户通知
                "customer" -> run {
                }

                //申请通知
                "apply" -> run {
                }
            }

        } catch (e: Exception) {
            AppUtils.logError(
                "",
                e.message.toString()
            )
        }


    }

    companion object
}
