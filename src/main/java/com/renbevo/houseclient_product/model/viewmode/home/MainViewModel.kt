/*
 * Builds the home screen's filter panel as one flat list of rows and keeps it in dataList.
 * buildingSearchParam fetches the filter options for cityCode, and refreshSearchData turns them
 * into title rows, tag rows and one slider row. clearData puts every row back to its default
 * selection or range, and saveData keeps a copy of the list in oldDataList. Each HomeSlideResult
 * row carries a type (0 title, 1 tag, 2 slider) and a dataType that names its group (0 area, 1
 * metro, 3 slider, 4 size, 5 layout, 6 building type, 7 more).
 */
package com.renbevo.houseclient_product.model.viewmode.home

import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.model.request.home.HotSearchRequest
import com.renbevo.houseclient_product.model.result.home.BuildingArea
import com.renbevo.houseclient_product.model.result.home.BuildingTabs
import com.renbevo.houseclient_product.model.result.home.HomeSlideResult
import com.renbevo.houseclient_product.model.result.home.SearchParamsResult
import io.reactivex.Flowable

/**
 * 主页面
 */
class MainViewModel : BaseViewModel() {

    var dataList = arrayListOf<HomeSlideResult>()   //展示 item 数据
    /**
     * This list is emptied whenever a fresh parameter reply arrives.
     */
    var oldDataList = arrayListOf<HomeSlideResult>()   //上次保存的数据

    var cityCode = -1

    /**
     * 创建Tag类型参数
     */
    private fun createImage(data: Any?, dataType: Int, isSelect: Boolean): HomeSlideResult {
        // The third argument 1 marks a tag row, and clearData decides selection from that value.
        return HomeSlideResult("", "", 1, isSelect, data, dataType)
    }

    /**
     * 创建Tag类型参数
     */
    private fun createImage(data: Any?, dataType: Int): HomeSlideResult {
        return HomeSlideResult("", "", 1, false, data, dataType)
    }

    /**
     * 创建 标题
     */
    private fun createTitle(content: String): HomeSlideResult {
        return HomeSlideResult(content, "", 0, false)
    }

    /**
     * 创建单选-多选 参数
     */
    private fun createSliderRow(): HomeSlideResult {
        // This is the only row built with dataType 3, and clearData resets its four progress
        // values.
        return HomeSlideResult("", "", 2, false, null, 3)
    }

    /**
     * 请求参数
     */
    fun buildingSearchParam(next: () -> Unit, error: () -> Unit) {
        httpRequest(apiStores.buildingSearchParam(
                AESUtil.getRequestString(HotSearchRequest(cityCode))),
                {
                    it?.let {
                        // The lists are replaced inside doOther, and next() is passed as the
                        // second callback there.
                        doOther(Flowable.just(it).map {
                            dataList.clear()
                            oldDataList.clear()
                            dataList.addAll(refreshSearchData(it))
                        }, {
                            next()
                        })
                    }
                }, {
            // On failure dataList is left untouched, so the rows from the previous reply stay
            // visible.
            error()
        }, {

        }, SearchParamsResult::class.java)
    }

    /**
     * Sections are added in a fixed order: district, metro, slider, size, layout, type, more. A
     * server section that is null or empty adds nothing, and each one that is present starts with
     * a preselected "不限" row. For example, three counties give a title, "不限" and three tags, which
     * is five rows.
     */
    internal fun refreshSearchData(searchParamsResult: SearchParamsResult?): ArrayList<HomeSlideResult> {
        val tempDataList = arrayListOf<HomeSlideResult>()
        searchParamsResult?.let { params ->
            //更新数据
            params.countys?.let {
                if (it.isNotEmpty()) {
                    tempDataList.add(createTitle("区域"))
                    tempDataList.add(createImage(BuildingTabs(-2, "不限"),
                            0, true)) //区域
                    for (i in 0 until it.size) {
                        tempDataList.add(createImage(it[i], 0)) //区域
                    }
                }
            }
            params.metros?.let {
                if (it.isNotEmpty()) {
                    tempDataList.add(createTitle("地铁"))
                    tempDataList.add(createImage(BuildingTabs(-2, "不限"),
                            1, true))
                    for (i in 0 until it.size) {
                        tempDataList.add(createImage(it[i], 1))
                    }
                }
            }
            // The slider row is added whenever params is non-null, even if the sections above were
            // skipped.
            tempDataList.add(createSliderRow())
            params.buildingArea?.let {
                if (it.isNotEmpty()) {
                    tempDataList.add(createTitle("面积"))
                    tempDataList.add(createImage(BuildingArea(-1, -1), 4, true))
                    for (i in 0 until params.buildingArea.size) {
                        tempDataList.add(createImage(params.buildingArea[i], 4))
                    }
                }
            }

            tempDataList.add(createTitle("户型"))
            // Both the activity reference and its target must be non-null here, or the !! throws a
            // NullPointerException.
            val models = activity!!.get()!!.resources.getStringArray(R.array.fangxing)
            for (i in 0 until models.size) {
                // The first array entry gets code -2 and starts selected, and every later entry
                // uses its index as its code.
                tempDataList.add(createImage(BuildingTabs(if (i == 0) -2 else i, models[i]),
                        5, i == 0))
            }
            tempDataList.add(createTitle("类型"))
            val types = activity!!.get()!!.resources.getStringArray(R.array.buildingTags)
            for (i in 0 until types.size) {
                tempDataList.add(createImage(BuildingTabs(if (i == 0) -2 else i, types[i]),
                        6, i == 0))
            }

            params.buildingTags?.let {
                if (it.isNotEmpty()) {
                    tempDataList.add(createTitle("更多"))
                    tempDataList.add(createImage(BuildingTabs(-2, "不限"),
                            7, true))
                    for (i in 0 until it.size) {
                        tempDataList.add(createImage(it[i], 7))
                    }
                }
            }
        }
        // A null searchParamsResult gives an empty list.
        return tempDataList
    }

    /**
     * 清除数据
     */
    fun clearData() {
        // Titles are deselected, size rows stay selected only when start is -1, and other tags
        // stay selected only when code is -2. A data object of any other type makes the cast
        // throw.
        dataList.forEach {
            if (it.dataType != 3) {
                if (it.type == 0 || it.dataType == 4) {
                    if (it.type == 0) {
                        it.isSelect = false
                    } else {
                        if ((it.data as BuildingArea).start == -1) {
                            it.isSelect = true
                        } else {
                            it.isSelect = false
                        }
                    }
                } else {
                    if ((it.data as BuildingTabs).code == -2) {
                        it.isSelect = true
                    } else {
                        it.isSelect = false
                    }
                }
            } else {
                // dataType 3 is only the slider row from createSliderRow; its ranges go back to fixed
                // start values.
                it.progressLow = 0.0
                it.progressHigh = 151000.0
                it.progressAllLow = 0.0
                it.progressAllHigh = 3030.0
            }
        }
    }

    /**
     * 保存数据
     */
    fun saveData() {
        // The new list holds the same row objects, so later isSelect or progress changes on them
        // also show through oldDataList.
        oldDataList = ArrayList<HomeSlideResult>(dataList)
    }
}
