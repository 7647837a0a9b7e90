/*
 * Plain data holder pairing a tab label with an integer type code.
 */
package com.renbevo.houseclient_product.model.result.Building

data class BuildingTab(
        var name: String,
        var type: Int)
