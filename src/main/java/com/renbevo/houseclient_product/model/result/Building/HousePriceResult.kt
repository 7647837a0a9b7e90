/*
 * Gson maps the JSON "result" array into a list of HousePriceChildResult entries.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

data class HousePriceResult(@SerializedName("result")
                            var result: List<HousePriceChildResult>)
