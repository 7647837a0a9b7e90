package com.renbevo.houseclient_product.model.result.home

/**
 * Holds a selectable entry with an untyped data payload and the range values declared below.
 */
data class HomeSlideResult(var title: String, var buttonName: String, var type: Int, var isSelect: Boolean, var data: Any? = null, var dataType: Int? = -1) {
    /**
     * Properties in the body stay outside equals, hashCode and copy, so entries that differ only
     * here compare equal.
     */
    var isSelectPrice = false
    var progressAllLow = 0.0

    var progressLow = 0.0

    var progressHigh = 151000.0
    var progressAllHigh = 3030.0
    var maxSignPrice = 15
    var maxAllPrice = 3000
}
