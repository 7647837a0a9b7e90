package com.renbevo.houseclient_product.model.result.home

import com.google.gson.annotations.SerializedName

/**
 * Pairs a numeric tab code with its title, both required and read from JSON.
 */
data class BuildingTabs(@SerializedName("code") var code: Int,
                        @SerializedName("title") var title: String)
