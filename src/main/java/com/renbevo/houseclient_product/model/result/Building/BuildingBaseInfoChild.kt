/*
 * Holds one building's summary as nullable strings, including reference average price, total price
 * and built-area ranges split into separate minimum and maximum fields.
 */
package com.renbevo.houseclient_product.model.result.Building

/**
 * No property has a default, so all 22 arguments must be passed on construction; prices and areas
 * stay strings, so callers must parse them and handle null.
 */
data class BuildingBaseInfoChild(
    /**
     * 相册封面图
     */
    var albumCoverPicture: String?,
    /**
     * 区域名
     */
    var areaName: String?,
    /**
     * 楼盘别名
     */
    var buildingAlias: String?,
    var buildingBrightSpot: String?,
    /**
     * 楼盘名称
     */
    var buildingName: String?,
    var buildingTag: String?,
    var cityName: String?,
    var detailAddress: String?,
    /**
     * 楼盘ID
     */
    var id: String?,
    var loopLine: String?,
    var metro: String?,
    var plate: String?,
    var propertyType: String?,
    /**
     参考均价
     */
    var referenceAveragePrice: String?,
    /**
     均价最大值
     */
    var referenceAveragePriceMax: String?,
    /**
     均价类别
     */
    var referenceAveragePriceType: String?,
    /**
     参考建面最大值
     */
    var referenceBuildAreaMax: String?,
    /**
     参考建面最小值
     */
    var referenceBuildAreaMin: String?,
    /**
     参考总价最大值
     */
    var referenceTotalPriceMax: String?,
    /**
     参考总价最小值
     */
    var referenceTotalPriceMin: String?,
    var salesStatus: String?,
    var streetName: String?,
)
