/*
 * Immutable data class that pairs a buildingAlias with a buildingId, both non-null strings.
 */
package com.renbevo.houseclient_product.model.result.message

data class ExtrasResult (val buildingAlias: String,
                          val buildingId : String)
