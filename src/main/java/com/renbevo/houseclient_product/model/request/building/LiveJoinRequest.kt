/*
 * Request pairing an lbcRecordId with the customerId it applies to.
 */
package com.renbevo.houseclient_product.model.request.building

import com.renbevo.houseclient_product.model.request.BaseRequset

class LiveJoinRequest(var lbcRecordId:String,var customerId:String):BaseRequset()
