/*
 * One point on a map search: code, count, coordinates and title from JSON.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

data class SearchMapChildResult(
    @SerializedName("code")
    var code: String,
    @SerializedName("count")
    var count: String,
    @SerializedName("lat")
    var lat: String,
    @SerializedName("lng")
    var lng: String,
    @SerializedName("title")
    var title: String
){
    /**
     * A local selection flag that starts false; equals, hashCode and copy leave it out.
     */
    var isSelected: Boolean = false
}
