/*
 * Turns a push notification's type and JSON extras into navigation. handlePushMessage always
 * routes with the click flag set. routePushMessage parses types "0", "10" and "15" into
 * JpushSystemResult and opens a web page or building details by skipType, then falls back to a
 * message list. Type "14" opens the subscription list, and other types do nothing. The two
 * web-link helpers build a WebLinkActivity intent with extras under fixed keys, adding
 * FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start it.
 */
package com.renbevo.houseclient_product.commom.utils

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.renbevo.houseclient_product.model.result.jpush.JpushSystemResult
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity
import com.renbevo.houseclient_product.ui.activity.message.ActiveMessageActivity
import com.renbevo.houseclient_product.ui.activity.message.SubscribeMessageActivity
import com.renbevo.houseclient_product.ui.activity.message.SystemMessageActivity
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity
import org.jetbrains.anko.startActivity

/**
 * Description:推送消息处理类
 */

class PushMsgUtils {

    companion object {
        @JvmStatic
        val instance by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED){
            PushMsgUtils()
        }
    }

    /**
     * 处理推送消息
     * @param context 上下文
     * @param msgType 消息类型
     * @param extras 消息的具体内容
     */
    fun handlePushMessage(context: Context, msgType: String, extras: String) {
        // Passing true here means a message whose skipType matches no branch still opens its
        // message list activity.
        routePushMessage(true, context, msgType, extras)
    }

    /**
     * 消息路由
     *
     * @param usingRouterActivity 是否是点击消息
     */
    fun routePushMessage(usingRouterActivity: Boolean, context: Context, msgType: String, extras: String) {
        // A msgType outside these branches falls through with no action.
        when (msgType) {
            "0", "10", "15" ->{
                    // Gson returns null for empty extras, which the null check below covers;
                    // malformed JSON throws JsonSyntaxException out of this method.
                    var msgBean = Gson().fromJson<JpushSystemResult>(extras, JpushSystemResult::class.java)
                    if (msgBean != null) {
                        val skipType = msgBean.skipType
                        // Each handled skipType returns at once, so only values other than "1",
                        // "2" and "4" reach the fallback; e.g. msgType "10" with skipType "3"
                        // opens SystemMessageActivity when usingRouterActivity is true.
                        when (skipType) {//根据跳转类型进行跳转
                            "1" -> {
                                openWebLink(context, "", msgBean.jumpUrl, "y")
                                return
                            }
                            "2" -> {
                                try {
                                    val intent = Intent(context, BuildingDetailsActivity::class.java)
                                    intent.putExtra("buildingId", msgBean.buildId)
                                    // NEW_TASK allows starting from a non-Activity context;
                                    // CLEAR_TOP closes the activities above an existing
                                    // BuildingDetailsActivity in the task instead of stacking
                                    // another.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                }

                                return
                            }
                            "4" -> {
                                // Only this path passes webType 1 and hasTitle false, with an
                                // empty title.
                                openWebLinkWithType(context, "", msgBean.html, 1, "y", false)
                                return
                            }
                        }
                        // Type "0" has no list screen, so the fallback opens nothing for it.
                        if (usingRouterActivity) {
                            //点击跳转activity
                            if (msgType == "10") {
                                context.startActivity<SystemMessageActivity>()
                            } else if (msgType == "15") {
                                context.startActivity<ActiveMessageActivity>()
                            }
                        }
                    }
                }
            "14" ->{
                // Type "14" never parses extras; it acts only when the message was clicked.
                if(usingRouterActivity){
                    context.startActivity<SubscribeMessageActivity>()
                }
            }
        }
    }

    /**
     * 跳转H5
     * @param linkUrl 跳转H5的链接
     */
    fun openWebLink(
            context: Context,
            title: String,
            linkUrl: String,
            needTitleBar: String
    ) {
        // Unlike openWebLinkWithType, no webType or isHasTitle extra is put, so those keys are
        // absent from the intent.
        val intent = Intent(context, WebLinkActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("linkUrl", linkUrl)
        intent.putExtra("needTitleBar", needTitleBar)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    /**
     * Builds the same intent as openWebLink, plus the webType and isHasTitle extras.
     */
    fun openWebLinkWithType(
            context: Context,
            title: String,
            linkUrl: String,
            webType: Int,
            needTitleBar: String,
            hasTitle: Boolean
    ) {
        val intent = Intent(context, WebLinkActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("webType", webType)
        intent.putExtra("linkUrl", linkUrl)
        intent.putExtra("needTitleBar", needTitleBar)
        intent.putExtra("isHasTitle", hasTitle)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }
}
