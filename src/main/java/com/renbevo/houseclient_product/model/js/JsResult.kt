/*
 * Nullable string fields for an id, coordinates, building alias and main push.
 */
package com.renbevo.houseclient_product.model.js

data class JsResult(
        var id: String? = null,
        var lat: String? = null,
        var lng: String? = null,
        var buildingAlias: String? = null,
        var mainPush: String? = null
)
