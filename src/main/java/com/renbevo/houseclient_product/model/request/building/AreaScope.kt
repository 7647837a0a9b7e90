/*
 * Area range whose start and end map to matching JSON keys through Gson; the end is a Long while
 * the start is an Int.
 */
package com.renbevo.houseclient_product.model.request.building

import com.google.gson.annotations.SerializedName

/**
 * Both bounds may be null, and count stays -1 unless a value is supplied.
 */
data class AreaScope(
        @SerializedName(value = "areaEnd")
        var areaEnd:Long?=null,
        @SerializedName(value = "areaStart")
        var areaStart:Int?=null,
        var count:Int=-1
)
