/*
 * Every parameter has a default, so a no-argument constructor exists and absent JSON keys keep 0,
 * -1 and -1.
 */
package com.renbevo.houseclient_product.model.result.home

import com.google.gson.annotations.SerializedName

data class BuildingArea(@SerializedName("end") var end: Long? = 0,
                        @SerializedName("start") var start: Int? = -1,
                        var count: Int = -1)
