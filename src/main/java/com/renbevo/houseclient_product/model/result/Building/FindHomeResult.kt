/*
 * Pairs nullable building and theme lists in a plain class without data-class equality.
 */
package com.renbevo.houseclient_product.model.result.Building

class FindHomeResult(
    var buildingList: List<Building>?,
    var themeList: List<Theme>?
)
