/*
 * A mutable holder for one building's listing data, with nullable text fields for names, location,
 * coordinates, price and area ranges, tags and sales status, plus a separate flag.
 */
package com.renbevo.houseclient_product.model.result.Building

/**
 * Every property is a nullable String, including prices, areas and lng/lat, so numeric use needs
 * parsing and null checks.
 */
data class BuildingBaseChildInfo(
        var albumCoverPicture: String?,
        var areaName: String?,
        var buildingAlias: String?,
        var buildingBrightSpot: String?,
        var buildingName: String?,
        var buildingTag: String?,
        var cityName: String?,
        var detailAddress: String?,
        var id: String?,
        var loopLine: String?,
        var metro: String?,
        var plate: String?,
        var propertyType: String?,
        var referenceAveragePrice: String?,
        var referenceAveragePriceMax: String?,
        var referenceAveragePriceType: String?,
        var referenceBuildAreaMax: String?,
        var referenceBuildAreaMin: String?,
        var referenceTotalPriceMax: String?,
        var referenceTotalPriceMin: String?,
        var salesStatus: String?,
        var streetName: String?,
        var mainPush:String?,
        var lng:String?,
        var lat:String?
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and copies start
     * false.
     */
    var isClick:Boolean = false
}
