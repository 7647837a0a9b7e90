/*
 * Carries one page of building entries together with its paging metadata; every counter and flag
 * is typed String, so callers must parse them before arithmetic or boolean tests.
 */
package com.renbevo.houseclient_product.model.result.Building

/**
 * The list field holds the current page's entries, while navigatepageNums holds a list of page
 * numbers as strings.
 */
class BrowseListResult(var endRow: String,
                       var hasNextPage: String,
                       var hasPreviousPage: String,
                       var isFirstPage: String,
                       var isLastPage: String,
                       var list: List<BuildingBaseInfo>,
                       var navigateFirstPage: String,
                       var navigateLastPage: String,
                       var navigatePages: String,
                       var navigatepageNums: List<String>,
                       var nextPage: String,
                       var pageNum: String,
                       var pageSize: String,
                       var pages: String,
                       var prePage: String,
                       var size: String,
                       var startRow: String,
                       var total: String)
