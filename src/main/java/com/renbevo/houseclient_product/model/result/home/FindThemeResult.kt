package com.renbevo.houseclient_product.model.result.home

import com.google.gson.annotations.SerializedName

/**
 * Carries a theme lookup reply from JSON; its list holds the Building type from the
 * result.Building package, not the home package's Building beside it.
 */
data class FindThemeResult(
        @SerializedName("buildingList") var buildingList: List<com.renbevo.houseclient_product.model.result.Building.Building>?,
        @SerializedName("id") var id: String?,
        @SerializedName("templateUrl") var templateUrl: String?,
        @SerializedName("twoCover") var twoCover: String?
)
