/*
 * Receives the result code from JVerificationInterface.init. Only code 8000 is handled, and only
 * by logging it as a warning.
 */
package com.renbevo.houseclient_product

import cn.jiguang.verifysdk.api.RequestCallback

import com.renbevo.houseclient_product.commom.utils.LogUtils

internal class InitCallback : RequestCallback<String>{
    override fun onResult(code: Int, content: String?) {
        when(code){
            8000 -> {
                LogUtils.logWarn("123", "code =  $code")
            }
        }
    }
}
