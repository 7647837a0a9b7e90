package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

/**
 * 登录信息
 */
data class LoginResult(@SerializedName(value = "X-Token") var X_Token: String? = null,
                       var customerInfo: CustomerInfo? = null,
                       var rongCloudToken: RongCloudToken? = null)
