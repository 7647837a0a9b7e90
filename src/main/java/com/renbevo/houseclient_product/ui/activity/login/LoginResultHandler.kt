/*
 * Shared callback that logs each raw login-verification response and, when it is non-null, parses
 * it into a JpushLoginResult with Gson.
 */
package com.renbevo.houseclient_product.ui.activity.login

import com.google.gson.Gson
import com.renbevo.houseclient_product.callback.StringCallback
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.model.result.jpush.JpushLoginResult

class LoginResultHandler : StringCallback{
    companion object{
        /**
         * Kotlin's default lazy is synchronized, so exactly one instance is created, on first
         * access.
         */
        val instance:LoginResultHandler by lazy{ LoginResultHandler() }
    }

    override fun accept(result: String?) {
        LogUtils.logWarn("123", "result=$result")
        result?.let {
            val loginResponse = Gson().fromJson(it, JpushLoginResult::class.java)
        }
    }
}
