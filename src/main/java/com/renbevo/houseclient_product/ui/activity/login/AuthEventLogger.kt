/*
 * Authorization-page event listener that writes each event's command code and message to the
 * warning log.
 */
package com.renbevo.houseclient_product.ui.activity.login

import cn.jiguang.verifysdk.api.AuthPageEventListener

import com.renbevo.houseclient_product.commom.utils.LogUtils

class AuthEventLogger : AuthPageEventListener(){
    override fun onEvent(cmd: Int, msg: String) {
        LogUtils.logWarn("123","[onEvent]. [$cmd]message=$msg")
    }
}
