/*
 * Bundles the area, basic price and basic reason lists with a single CustomerDemandInfo record.
 */
package com.renbevo.houseclient_product.model.result.Building

data class IntentionListResult(
        var areaList: List<Area>,
        var basicPrice: List<BasicPrice>,
        var basicReason: List<BasicReason>,
        var customerDemandInfo: CustomerDemandInfo
)
