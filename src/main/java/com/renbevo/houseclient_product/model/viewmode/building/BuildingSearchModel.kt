/*
 * Runs a building-name search for one city and keeps the rows of the latest reply for display.
 * searchList records the term in search and then starts the request. The success callback rebuilds
 * dataList only when its own term still equals search, so a reply to a term that has since been
 * replaced is dropped and its httpNext is never called.
 */
package com.renbevo.houseclient_product.model.viewmode.building

import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.model.request.home.SearchBuildingRequest
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingChildResult
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingResult

/**
 * 搜素
 */
class BuildingSearchModel : BaseViewModel() {
    //搜索字段
    var search: String = ""
    var searchBuildingResult: SearchBuildingResult? = null  //请求结果
    var dataList = arrayListOf<SearchBuildingChildResult>()
    var cityCode = -1
    /**
     * 请求搜索数据
     */
    fun buildingSearchBuildingListResult(str: String, httpNext: () -> Unit) {
        // The request always asks for page 1 with 15 rows, filtered by cityCode, which stays -1
        // until a caller assigns it.
        val request = SearchBuildingRequest()
        request.city = cityCode
        request.page = 1
        request.rows = 15
        request.buildingName = str
        httpRequest(apiStores.buildingSearchBuildingListResult(AESUtil.getRequestString(request)),
                {
                    // 只处理与当前搜索字段一致的结果
                    if (str == search) {
                        //楼盘请求完毕，设置数据
                        dataList.clear()
                        // dataList is cleared before adding, so it holds only this reply; when the
                        // reply has no list, dataList ends empty but httpNext still runs.
                        searchBuildingResult = it
                        searchBuildingResult?.list?.let {
                            dataList.addAll(it)
                        }
                        httpNext()
                    }
                }, {

        }, {

        }, SearchBuildingResult::class.java)
    }


    /**
     * 搜索列表
     */
    fun searchList(str: String, httpNext: () -> Unit) {
        // search must be assigned before the request starts, or the reply's term check could
        // reject this very request.
        this.search = str
        buildingSearchBuildingListResult(str, httpNext)
    }
}
