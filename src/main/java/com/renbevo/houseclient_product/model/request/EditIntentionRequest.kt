/*
 * Adds customer, record and city ids as Ints defaulting to zero, while the price range, purpose
 * and region stay nullable strings.
 */
package com.renbevo.houseclient_product.model.request

/**
 * 意向修改接口
 */
class EditIntentionRequest : BaseRequset() {

    var customerId: Int = 0
    var id: Int = 0
    var intentionCity: Int = 0
    var intentionPriceMax: String? = null
    var intentionPriceMin: String? = null
    var intentionPurpose: String? = null
    var intentionRegion: String? = null


}
