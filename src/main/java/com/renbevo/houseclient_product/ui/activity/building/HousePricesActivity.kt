/*
 * Shows a building's price trend over the last twelve months as a line chart, with a horizontal
 * list of recommended buildings and two consult buttons. onCreate builds the recommendation list
 * first, then reads the building id from the intent and sends two encrypted requests: a price
 * query and a recommendation query. fillMonthlyPrices turns the price result into exactly twelve
 * monthly entries and copies them into priceList. showPriceChart plots the returned list, while
 * the x-axis labels and the marker read priceList, so both must describe the same twelve months.
 * Collecting a recommended building flips its flag on success and then shows either a dialog or a
 * toast.
 */
package com.renbevo.houseclient_product.ui.activity.building

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.LineData
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.home.FindHouseAdapter
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.DimenUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.widget.DialogView
import com.renbevo.houseclient_product.model.building.BuildingRecommend
import com.renbevo.houseclient_product.model.request.RecommendRequest
import com.renbevo.houseclient_product.model.result.Building.HousePriceChildResult
import com.renbevo.houseclient_product.model.result.Building.HousePriceResult
import com.renbevo.houseclient_product.ui.view.mpchart.DetailsMarkerView
import com.renbevo.houseclient_product.ui.view.mpchart.MultiLineXAxisRenderer
import com.umeng.socialize.utils.ContextUtil

import kotlinx.android.synthetic.main.activity_house_prices.*

import java.text.DecimalFormat
import java.util.Calendar

/**
 * Implements DialogItemListener so that the follow-success dialog created in collectBuilding
 * reports its confirm button back to onItemClick.
 */
class HousePricesActivity : BaseActivity<BaseViewModel>(), DialogItemListener {
    var recommendAdapter: FindHouseAdapter? = null
    var priceDialog: DialogView? = null
    /**
     * This is the list handed to the adapter. It is cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged is enough to refresh the view.
     */
    var recommendList = ArrayList<BuildingRecommend.Result>()
    /**
     * Stays empty until initData reads the intent extra. No request is sent while it is empty.
     */
    var buildingId = ""
    /**
     * Holds the twelve normalized months from the last fillMonthlyPrices call. The x-axis
     * formatter and DetailsMarkerView index into it by chart x position.
     */
    var priceList = ArrayList<HousePriceChildResult>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_prices)

        setupRecommendList()
        initData()
    }

    /**
     * Pairs with onPause using the same event id and label, so the timed event covers only the
     * time the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        StatEvents.startEvent("10100","楼盘房价行情停留时长")
    }

    override fun onPause() {
        super.onPause()
        StatEvents.endEvent("10100","楼盘房价行情停留时长")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 返回后刷新新盘推荐
        if (291 == requestCode) {
            buildingRecommend()
        }
    }

    private fun setupRecommendList() {
        // The adapter and layout manager are created only on the first call. Later calls only
        // notify the adapter.
        if (recommendAdapter == null) {
            recommendAdapter = FindHouseAdapter(this, recommendList)
            recommendAdapter!!.type = 1
            recommendAdapter!!.collectListener = (object : FindHouseAdapter.CollectListener {
                override fun collect(position: Int, child: BuildingRecommend.Result) {
                    if (!AppUtils.isClickAllowed()) return
                    if (checkLogin()) {
                        collectBuilding(child)
                    }
                }
            })
            val linearLayoutManager = LinearLayoutManager(ContextUtil.getContext())
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rvRecommendBuildingInfo.layoutManager = linearLayoutManager
            // Keeps the horizontal list out of nested scrolling with any scrolling parent.
            rvRecommendBuildingInfo.isNestedScrollingEnabled = false
            rvRecommendBuildingInfo.itemAnimator = DefaultItemAnimator()
            rvRecommendBuildingInfo.adapter = recommendAdapter
        }
        recommendAdapter?.notifyDataSetChanged()
    }

    private fun initData() {
        tvNoDataMsg.text = "暂无行情信息"
        // Both requests need the id, so neither is sent when it is empty. The no-data text is set
        // beforehand in case the price query returns nothing.
        this.buildingId = intent.getStringExtra("buildingId")
        if (this.buildingId.isNotEmpty()) {
            buildingQuotationSearch()//楼盘房价信息
            buildingRecommend()//新盘推荐
        }
        // 在线咨询
        tvBtnConsultOnline.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            if (isLoggedIn()) {
                StatEvents.recordEvent("10060", "楼盘房价行情在线咨询")
            }
            // The phone handler below differs only by the extra argument 1. In both handlers the
            // stat event is recorded only for logged-in users, but the housekeeper lookup runs
            // either way.
            getHousekeeper(2, null, buildingId, null) {}
        }
        // 电话咨询
        tvBtnConsultPhone.setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            if (isLoggedIn()) {
                StatEvents.recordEvent("10059", "楼盘房价行情电话咨询")
            }
            getHousekeeper(2, null, buildingId, null, 1) {}
        }

    }

    /**
     * A non-empty result shows the chart and hides the no-data panel. An empty or null result list
     * does the reverse. A null response changes neither view.
     */
    fun buildingQuotationSearch() {
        httpRequest(
            apiStores.buildingQuotationSearch(
                AESUtil.encryptRequest(
                    RecommendRequest(buildingId)
                )
            ), {
            it?.let {
                if (it.result != null && it.result!!.size > 0) {
                    // fillMonthlyPrices never actually returns null, so the !! cannot fail here.
                    this@HousePricesActivity.showPriceChart(this@HousePricesActivity.fillMonthlyPrices(it.result!!)!!)
                    rlHousePriceChart.visibility = View.VISIBLE
                    llNoDataRoot.visibility = View.GONE
                } else {
                    rlHousePriceChart.visibility = View.GONE
                    llNoDataRoot.visibility = View.VISIBLE
                }
            }
        }, {}, {}, HousePriceResult::class.java)
    }

    fun buildingRecommend() {
        httpRequest(
            apiStores.buildingRecommend(
                AESUtil.encryptRequest(
                    RecommendRequest(buildingId)
                )
            ), {
            // Clearing before adding means reloads, such as the one in onActivityResult, replace
            // the items rather than append duplicates. A null result leaves the list empty.
            recommendList.clear()
            LogUtils.logWarn("123","it = $it")
            if (it?.result != null) {
                recommendList.addAll(it.result!!)
            }
            recommendAdapter!!.notifyDataSetChanged()
        }, {}, {}, BuildingRecommend::class.java)
    }

    /**
     * Any item position simply dismisses the dialog.
     */
    override fun onItemClick(dialog: Dialog?, position: Int) {
        priceDialog?.dismiss()
    }

    /**
     * 填充12个月房价数据
     */
    fun fillMonthlyPrices(list: List<HousePriceChildResult>): List<HousePriceChildResult>? {
        // The code treats timeWithYear as year*100+month. It builds the window of the current
        // month plus the eleven before it.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        // The day is set to 1 before shifting months. Otherwise a day like 31 could roll into the
        // following month when the target month is shorter.
        calendar[Calendar.DAY_OF_MONTH] = 1
        // Calendar is lenient by default, so a negative month rolls back a year. For example,
        // current month index 2 minus 11 gives -9, which becomes index 3 of the previous year.
        calendar[Calendar.MONTH] = calendar[Calendar.MONTH] - 11

        val beginYear = calendar[Calendar.YEAR]
        val beginMonth = calendar[Calendar.MONTH] + 1
        val monthlyPrices = mutableListOf<HousePriceChildResult>()
        calendar[Calendar.DAY_OF_MONTH] = 1

        //获取实际第一个时间，进行比较
        var listBeginTime = -1
        for (index in list.indices) {
            if (list[index].timeWithYear != -1) {
                listBeginTime = list[index].timeWithYear
                break
            }
        }

        //获取实际返回的第一个数据时间比标准少几个月份，不足12个月份填无数据
        var skipCount = 0
        if (beginYear * 100 + beginMonth < listBeginTime) {
            // Counts the months between the window start and the first data month. For example, a
            // start of year Y month 4 with first data at Y*100+7 gives 7-4=3. First data at
            // (Y+1)*100+1 gives (Y+1)*12+1-(Y*12+4)=9.
            skipCount = listBeginTime / 100 * 12 + listBeginTime % 100 - (beginYear * 12 + beginMonth)
        }

        var index = 0
        // Produces twelve consecutive "yyyy-MM" placeholders priced "0". Writing monthInt back
        // into the zero-based MONTH field advances one month, and 12 rolls over to January of the
        // next year.
        while (index < 12) {
            var getMonth: String
            val monthInt = calendar[Calendar.MONTH] + 1
            getMonth = if (monthInt >= 10) {
                monthInt.toString()
            } else {
                "0$monthInt"
            }
            val formatTime = calendar[Calendar.YEAR].toString() + "-" + getMonth
            monthlyPrices.add(HousePriceChildResult(formatTime, "0"))
            calendar[Calendar.MONTH] = monthInt
            index++
        }

        // Months before skipCount get "-1" so the chart leaves them out. Every other month scans
        // the list in order and takes its price from one of three cases.
        for (indexPriceList in monthlyPrices.indices) {
            if (indexPriceList >= skipCount) {
                for (childIndex in list.indices) {
                    // An exact match copies that entry's price.
                    if (monthlyPrices[indexPriceList].timeWithYear == list[childIndex].timeWithYear) {
                        monthlyPrices[indexPriceList].referenceAveragePrice = list[childIndex].referenceAveragePrice
                        break
                    } else if (monthlyPrices[indexPriceList].timeWithYear < list[childIndex].timeWithYear) {
                        // 如果数据不存在和之前的数据相同
                        if (childIndex > 0) {
                            monthlyPrices[indexPriceList].referenceAveragePrice = list[childIndex - 1].referenceAveragePrice
                        } else {
                            monthlyPrices[indexPriceList].referenceAveragePrice = list[0].referenceAveragePrice
                        }
                        break
                    } else if (childIndex == list.size - 1) {
                        monthlyPrices[indexPriceList].referenceAveragePrice = list[childIndex].referenceAveragePrice
                        break
                    }
                }
            } else {
                monthlyPrices[indexPriceList].referenceAveragePrice = "-1"
            }
        }

        // Refills the shared list so the axis labels and marker match the points built from the
        // returned list.
        priceList.clear()
        priceList.addAll(monthlyPrices)

        return monthlyPrices
    }

    /**
     * 图表数据
     */
    fun createPriceDataSet(name: String, color: Int, entryList: List<HousePriceChildResult>): LineDataSet {
        // The x value is the month's index, 0 to 11. "-1" months are skipped, leaving a gap at the
        // start. Every other price must be numeric text for toFloat.
        val values = ArrayList<Entry>()
        for (i in entryList.indices) {
            if ("-1" != entryList[i].referenceAveragePrice) {
                val value = entryList[i].referenceAveragePrice.toFloat()
                values.add(Entry(i.toFloat(), value))
            }
        }

        val set = LineDataSet(values, name)
        set.setColor(color)//线条颜色
        set.setDrawCircles(false)//是否填充数据点
        set.setFillColor(color)//填充颜色
        set.setLineWidth(DimenUtils.dp2px(this, 1f).toFloat())//线条宽度
        return set
    }

    /**
     * 显示楼盘房价数据图表
     */
    fun showPriceChart(entryList: List<HousePriceChildResult>) {
        val highlightChartColor = ContextCompat.getColor(this, R.color.color_FFCD2D)
        // A single data set with an empty label. The legend form is hidden at the end.
        val dataSets = arrayOf<ILineDataSet>(createPriceDataSet("", highlightChartColor, entryList))

        val data = LineData(*dataSets)
        lcHousePriceChart.setOnChartValueSelectedListener(ChartValueListener())
        lcHousePriceChart.data = data
        lcHousePriceChart.invalidate()

        // A new marker is built on each call and reads priceList to show a month's details.
        val markerView = DetailsMarkerView(this, priceList)
        markerView.chartView = lcHousePriceChart
        lcHousePriceChart.marker = markerView

        val rightAxis = lcHousePriceChart.axisRight
        rightAxis.setEnabled(false)//关闭右边坐标尺

        val leftAxis = lcHousePriceChart.axisLeft
        leftAxis.setDrawZeroLine(true)
        // Forces exactly five evenly spaced labels on the left axis. PriceAxisFormatter appends
        // the W unit to each.
        leftAxis.setLabelCount(5, true)
        leftAxis.setDrawGridLines(false)
        leftAxis.setValueFormatter(PriceAxisFormatter())
        leftAxis.setAxisMinimum(0.0f)

        val xAxis = lcHousePriceChart.xAxis//获得x轴
        xAxis.setTextColor(Color.parseColor("#333333"))
        xAxis.setTextSize(10f)
        xAxis.setAxisLineWidth(1f)
        xAxis.setDrawGridLines(false)//禁用X轴方格线
        xAxis.setDrawAxisLine(false)//禁用X轴上的小“刻度线”
        xAxis.setGranularityEnabled(true)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)//设置X轴显示在底部
        xAxis.setGranularity(1f)//设置x轴间隔显示的个数
        xAxis.setValueFormatter(object : IAxisValueFormatter {//对横坐标x轴进行说明
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                val index = value.toInt()
                // The value is truncated to an index into priceList. Positions past the list get
                // no label.
                if (index > entryList.size - 1) {
                    return ""
                }
                var axisMonth = ""
                // January labels carry the year on a second line after "\n". Other months show
                // only the month.
                if (priceList[index].time == 1 && priceList[index].year != -1) {
                    axisMonth = priceList[index].time.toString() + "月\n" + priceList[index].year + "年"
                } else {
                    axisMonth = priceList[index].time.toString() + "月"
                }
                return axisMonth
            }
        })
        // The range runs from -0.5 to 11.5, so the twelve points at 0 to 11 each sit in the middle
        // of a slot with half a slot of padding at both ends.
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setAxisMaximum(11.5f)
        xAxis.setLabelCount(12)
        lcHousePriceChart.setXAxisRenderer(MultiLineXAxisRenderer(lcHousePriceChart.viewPortHandler, lcHousePriceChart.xAxis, lcHousePriceChart.getTransformer(YAxis.AxisDependency.LEFT)))

        val description = com.github.mikephil.charting.components.Description()
        description.setEnabled(false)
        lcHousePriceChart.description = description
        lcHousePriceChart.setScaleEnabled(false)

        val legend = lcHousePriceChart.legend
        legend.setForm(Legend.LegendForm.NONE)//隐藏图例
    }

    internal class PriceAxisFormatter : ValueFormatter() {
        private val decimalFormat = DecimalFormat("###,###,###,##0.00")

        override fun getFormattedValue(value: Float): String {

            // Whole values print without decimals, for example 3.0 gives "3W". Others use two
            // decimals with grouping, for example 1234.5 gives "1,234.50W".
            return if (value == value.toInt() * 1f) value.toInt().toString() + "W" else decimalFormat.format(value) + "W"
        }
    }

    /**
     * Both callbacks are empty. The chart still highlights the point and shows the marker set in
     * showPriceChart.
     */
    internal class ChartValueListener : com.github.mikephil.charting.listener.OnChartValueSelectedListener {

        override fun onValueSelected(entry: Entry?, highlight: com.github.mikephil.charting.highlight.Highlight?) {

        }

        override fun onNothingSelected() {

        }
    }

    /**
     * On success, the flag is flipped locally without reading the response string. A following
     * state shows the dialog and a non-following state shows the toast.
     */
    fun collectBuilding(child: BuildingRecommend.Result) {
        httpRequestString(
            apiStores.collectBuilding(
                AESUtil.encryptRequest(
                    RecommendRequest(child.id + "")
                )
            ), { s ->
            child.haveCollection = !child.haveCollection!!
            recommendAdapter!!.notifyDataSetChanged()
            if (child.haveCollection!!) {
                if (priceDialog == null)
                    // The dialog is created once and reused. Passing this as the confirm callback
                    // routes the button to onItemClick, which dismisses it.
                    priceDialog = DialogView(this, false, "楼盘关注成功", "楼盘开盘、变价等相关动态信息将通过消息推送给您。", "知道了").setConfirmCallback(this, 0)
                priceDialog?.show()
            }else{
                val toast = Toast.makeText(this, getString(R.string.collect_building_fail), Toast.LENGTH_SHORT)
                toast.show()
            }
        }, {}, {}
        )
    }

}
