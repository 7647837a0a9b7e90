/*
 * Request carrying only a non-null lbcRecordId, built on BaseRequset.
 */
package com.renbevo.houseclient_product.model.request.building

import com.renbevo.houseclient_product.model.request.BaseRequset

class LiveLikeRequest (var lbcRecordId:String):
        BaseRequset()
