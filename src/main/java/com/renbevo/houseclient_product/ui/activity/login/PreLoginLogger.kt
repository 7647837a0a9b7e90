/*
 * Pre-login listener that only writes the SDK's result code and message to the warning log.
 */
package com.renbevo.houseclient_product.ui.activity.login

import cn.jiguang.verifysdk.api.PreLoginListener

import com.renbevo.houseclient_product.commom.utils.LogUtils

class PreLoginLogger : PreLoginListener {
    override fun onResult(code: Int, message: String?) {
        LogUtils.logWarn("123", "code=$code, message=$message")
    }
}
