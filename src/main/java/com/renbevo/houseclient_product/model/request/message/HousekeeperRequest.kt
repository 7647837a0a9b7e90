/*
 * Request body carrying an entrance, city code, building id and message, plus a customer id taken
 * from stored preferences.
 */
package com.renbevo.houseclient_product.model.request.message

import com.renbevo.houseclient_product.MyApplication
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.model.request.BaseRequset

data class HousekeeperRequest(var intrance :String,
                              var cityCode :String?,
                              var buildingId : String?,
                              var message: String?) : BaseRequset (){

    /**
     * Read from the "user_id" preference when the object is built; declared outside the
     * constructor, so equals, hashCode and copy ignore it.
     */
    var customerid:String = PreferenceUtils.getValue(MyApplication.getInstance(),"user_id","").toString()
}
