/*
 * Paged list request where page and rows travel as nullable strings and keyWords defaults to null.
 */
package com.renbevo.houseclient_product.model.request.building

import com.renbevo.houseclient_product.model.request.BaseRequset

class LiveListRequest(var keyWords: String?=null,var page:String?,var rows:String?):BaseRequset() {
    /**
     * Optional filters that are not constructor arguments, so they stay null unless set
     * afterwards.
     */
    var buildingId:String?=null
    var status:String?=null
}
