/*
 * Builds a request whose only field of its own is a token, read from stored preferences when the
 * object is created.
 */
package com.renbevo.houseclient_product.model.request.home

import com.google.gson.annotations.SerializedName
import com.renbevo.houseclient_product.MyApplication
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.model.request.BaseRequset

class LookAtScheduleRequest : BaseRequset() {
    //token
    @SerializedName("X-Token")
    var token: String = PreferenceUtils.getValue(MyApplication.getInstance(), "X_TOKEN","") as String
}
