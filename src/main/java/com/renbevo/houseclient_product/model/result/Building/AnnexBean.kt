/*
 * Groups attachment lists under the numeric JSON keys 101 to 110, each mapped by @SerializedName
 * onto its own list of Annex.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

/**
 * Every list is nullable with no default, so a key missing from the JSON leaves that list null and
 * callers must check before iterating.
 */
data class AnnexBean(
        @SerializedName("101")
        var annexs101: List<Annex>?,
        @SerializedName("102")
        var annexs102: List<Annex>?,
        @SerializedName("103")
        var annexs103: List<Annex>?,
        @SerializedName("104")
        var annexs104: List<Annex>?,
        @SerializedName("105")
        var annexs105: List<Annex>?,
        @SerializedName("106")
        var annexs106: List<Annex>?,
        @SerializedName("107")
        var annexs107: List<Annex>?,
        @SerializedName("108")
        var annexs108: List<Annex>?,
        @SerializedName("109")
        var annexs109: List<Annex>?,
        @SerializedName("110")
        var annexs110: List<Annex>?
)
