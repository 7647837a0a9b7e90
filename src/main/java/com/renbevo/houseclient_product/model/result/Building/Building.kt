/*
 * Describes a building; every constructor property is nullable and defaults to null, so Building()
 * with no arguments is valid.
 */
package com.renbevo.houseclient_product.model.result.Building

class Building(

        var buildingAlias: String? = null,
        var buildingId: String? = null,
        var status: String? = null,
        var themeId: String? = null,
        var templateUrl: String? = null,
        var areaName: String? = null,
        var plate: String? = null,
        var streetName: String? = null,
        var annexPath: String? = null
) {
    /**
     * Not set by the constructor; starts at 0 until assigned.
     */
    var type: Int = 0
}
