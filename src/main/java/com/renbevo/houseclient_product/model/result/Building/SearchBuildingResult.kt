/*
 * One page of building search results as Gson reads it from JSON: the page's rows come in list,
 * and the other fields carry paging counters and first, last, previous and next flags, each bound
 * to its JSON key.
 */
package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

/**
 * Counters such as pageNum, pages and total are Strings, so callers must parse them before doing
 * arithmetic. The elements of navigatepageNums are untyped and need casting.
 */
data class SearchBuildingResult(
    @SerializedName("endRow")
    var endRow: String,
    @SerializedName("hasNextPage")
    var hasNextPage: Boolean,
    @SerializedName("hasPreviousPage")
    var hasPreviousPage: Boolean,
    @SerializedName("isFirstPage")
    var isFirstPage: Boolean,
    @SerializedName("isLastPage")
    var isLastPage: Boolean,
    @SerializedName("list")
    var list: List<SearchBuildingChildResult>,
    @SerializedName("navigateFirstPage")
    var navigateFirstPage: String,
    @SerializedName("navigateLastPage")
    var navigateLastPage: String,
    @SerializedName("navigatePages")
    var navigatePages: String,
    @SerializedName("navigatepageNums")
    var navigatepageNums: List<Any>,
    @SerializedName("nextPage")
    var nextPage: String,
    @SerializedName("pageNum")
    var pageNum: String,
    @SerializedName("pageSize")
    var pageSize: String,
    @SerializedName("pages")
    var pages: String,
    @SerializedName("prePage")
    var prePage: String,
    @SerializedName("size")
    var size: String,
    @SerializedName("startRow")
    var startRow: String,
    @SerializedName("total")
    var total: String
)
