/*
 * Request pairing an lbcRecordId with a buildingId, both non-null strings.
 */
package com.renbevo.houseclient_product.model.request.building

import com.renbevo.houseclient_product.model.request.BaseRequset

class LiveInfoRequest(var lbcRecordId: String,var buildingId:String) :BaseRequset()
