/*
 * Carries one building entry read from JSON, where each key matches its property name; every field
 * is nullable, so absent keys leave null.
 */
package com.renbevo.houseclient_product.model.result.home

import com.google.gson.annotations.SerializedName

data class Building(
        @SerializedName("annexPath") var annexPath: String?,
        @SerializedName("areaName") var areaName: String?,
        @SerializedName("buildingAlias") var buildingAlias: String?,
        @SerializedName("buildingId") var buildingId: String?,
        @SerializedName("plate") var plate: String?
)
