package com.renbevo.houseclient_product.model.result.home

/**
 * Holds a city's name, code, lat and lng, all as non-null strings.
 */
class CityResult(var name: String, var code: String, var lat: String, var lng: String) {
}
