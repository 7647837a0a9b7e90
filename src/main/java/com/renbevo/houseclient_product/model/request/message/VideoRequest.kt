/*
 * Request body naming a fromUserId, a toUserid and an integer type, all constructor-set.
 */
package com.renbevo.houseclient_product.model.request.message

import com.renbevo.houseclient_product.model.request.BaseRequset

class VideoRequest(var fromUserId: String, var toUserid:String,var type:Int) : BaseRequset(){
}
