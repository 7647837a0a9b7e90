/*
 * Holds one customer's intention record as mutable, non-null strings, so every field must be
 * supplied when constructing it.
 */
package com.renbevo.houseclient_product.model.result.Building

data class CustomerDemandInfo(
    var createtime: String,
    var customerId: String,
    var id: String,
    var intentionCity: String,
    var intentionPriceMax: String,
    var intentionPriceMin: String,
    var intentionPurpose: String,
    var intentionRegion: String,
    var updatetime: String
)
