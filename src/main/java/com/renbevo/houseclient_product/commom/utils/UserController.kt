/*
 * Holds process-wide login state. setAuthInvalid raises a flag, and handleAuthFailure consumes it
 * once under a lock, logging out, showing a toast and clearing the stored search history. logout
 * clears the stored login info, resets MessageWindowUtils, disconnects RongIMClient and clears
 * JPush notifications, alias and tags.
 */
package com.renbevo.houseclient_product.commom.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import cn.jpush.android.api.JPushInterface
import com.renbevo.houseclient_product.converter.AppConfig
import io.rong.imlib.RongIMClient

/**
 * Description:用户管理类
 */
object UserController {

    enum class PayType {
        CommodityNormal,
        CommodityPreDeposit,
        CommodityPreTailPay,
        CommodityGroupOn,
        OrderPay,
        OrderDetailPay,
    }

    init {
        val type = PayType.CommodityNormal
    }

    private var authInvalid: Boolean = false    //身份认证失败
    private var lock = Any()


    fun setAuthInvalid(auth: Boolean) {
        authInvalid = auth
    }

    /**
     * 处理身份认证失败
     * @param activity 当前activity对象
     */
    fun handleAuthFailure(activity: Context) {
        // The flag is reset inside the lock, so concurrent failures after one setAuthInvalid(true)
        // run the logout once; without that prior call this does nothing.
        synchronized(lock) {
            if (authInvalid) {
                authInvalid = false //保证同一时间只执行一次
                //清除用户信息
                logout(activity)
                val entity = Toast.makeText(activity, "身份验证失败，请重新登录", Toast.LENGTH_SHORT)
                entity.show()
                PreferenceUtils.putValue(activity, "search_history", "")
                if (activity is Activity) {
                }
            }
        }
    }

    /**
     * 登出
     */
    fun logout(context: Context) {
        //        将用户信息全部清除
        AppConfig.clearLoginInfo(context)
        //清除长成交悬浮框
        MessageWindowUtils.instance.reset()
        //断开融云连接
        RongIMClient.getInstance().disconnect()

        //极光推送取消绑定极光别名&标签
        JPushInterface.clearAllNotifications(context)
        // The second argument is the JPush sequence number that tells the callback results of
        // deleteAlias and cleanTags apart.
        JPushInterface.deleteAlias(context, 0)
        JPushInterface.cleanTags(context, 1)

    }
}
