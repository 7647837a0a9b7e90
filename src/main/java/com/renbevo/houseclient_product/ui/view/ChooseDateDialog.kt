/*
 * Shows a year, month and day wheel picker in a dialog and hands the chosen date back as one
 * string through the callback. onCreate puts a DateWheelAdapter on each wheel, positions the
 * wheels from startDate or today, and registers the dialog for wheel changes and button clicks.
 * Each wheel change runs onChanged, which may clamp the day and then pushes the year, month and
 * day values into the day adapter. On confirm, onClick joins the visible item texts and passes
 * them to callback.
 */
package com.renbevo.houseclient_product.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.callback.ObjectCallback
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.ui.view.wheel.DateWheelAdapter
import com.renbevo.houseclient_product.ui.view.wheel.LeapYearChecker
import com.renbevo.houseclient_product.ui.view.wheel.WheelChangedListener
import com.renbevo.houseclient_product.ui.view.wheel.WheelView
import kotlinx.android.synthetic.main.popuplayout_dialog_chooseday.*
import java.util.Calendar

class ChooseDateDialog(
    context: Context,
    private var startDate: String?,
    private var callback: ObjectCallback?
) : Dialog(context), View.OnClickListener, WheelChangedListener {
    //记录每一项的初始状态
    private var yearIndex = 0
    /**
     * monthIndex and dayIndex are written only in onCreate, so they keep the starting positions,
     * and the date-changed listeners in onChanged move the wheels back to them.
     */
    var monthIndex = 0
        private set
    var dayIndex = 0
        private set

    //内容更改
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        // For a year change the year comes from newValue, while month and day come from the
        // wheels' current positions; adjustDayForMonth runs first, so the day read below is
        // already clamped.
        if (wheel === wheelView_year) {
            adjustDayForMonth()
            val yearAdapter = wheelView_year.viewAdapter as DateWheelAdapter
            val monthAdapter = wheelView_month.viewAdapter as DateWheelAdapter
            val dayAdapter = wheelView_day.viewAdapter as DateWheelAdapter
            val year = yearAdapter.getValueAt(newValue)
            val month =
                monthAdapter.getValueAt(wheelView_month.currentItem)
            val day = dayAdapter.getValueAt(wheelView_day.currentItem)
            dayAdapter.setDate(year, month, day)
            // A new listener is installed on each change; when the adapter reports a date change,
            // it sets the month and day wheels to monthIndex and dayIndex.
            dayAdapter.setOnDateChangedListener(object : DateWheelAdapter.OnDateChangedListener {
                override fun onDateChanged() {
                    wheelView_month!!.currentItem = monthIndex
                    wheelView_day!!.currentItem = dayIndex
                }
            })
        } else if (wheel === wheelView_month) {
            adjustDayForMonth()
            val yearAdapter = wheelView_year.viewAdapter as DateWheelAdapter
            val monthAdapter = wheelView_month.viewAdapter as DateWheelAdapter
            val dayAdapter = wheelView_day.viewAdapter as DateWheelAdapter
            val year = yearAdapter.getValueAt(wheelView_year.currentItem)
            val month = monthAdapter.getValueAt(newValue)
            val day = dayAdapter.getValueAt(wheelView_day.currentItem)
            dayAdapter.setDate(year, month, day)
            dayAdapter.setOnDateChangedListener(object : DateWheelAdapter.OnDateChangedListener {
                override fun onDateChanged() {
                    wheelView_month!!.currentItem = monthIndex
                    wheelView_day!!.currentItem = dayIndex
                }
            })
        } else if (wheel === wheelView_day) {
            val yearAdapter = wheelView_year.viewAdapter as DateWheelAdapter
            val monthAdapter = wheelView_month.viewAdapter as DateWheelAdapter
            val dayAdapter = wheelView_day.viewAdapter as DateWheelAdapter
            val year = yearAdapter.getValueAt(wheelView_year.currentItem)
            val month =
                monthAdapter.getValueAt(wheelView_month.currentItem)
            val day = dayAdapter.getValueAt(newValue)
            dayAdapter.setDate(year, month, day)
            dayAdapter.setOnDateChangedListener(object : DateWheelAdapter.OnDateChangedListener {
                override fun onDateChanged() {
                    wheelView_month!!.currentItem = monthIndex
                    wheelView_day!!.currentItem = dayIndex
                }
            })
        }
    }

    //调整日的数据
    fun adjustDayForMonth() {
        val yearAdapter = wheelView_year.viewAdapter as DateWheelAdapter
        val monthAdapter = wheelView_month.viewAdapter as DateWheelAdapter
        val dayAdapter = wheelView_day.viewAdapter as DateWheelAdapter
        var leapYearChecker: LeapYearChecker = LeapYearChecker()
        val isLeapYear = leapYearChecker.isLeapYear(
            yearAdapter.getValueAt(wheelView_year.currentItem)
        )
        Log.i(
            "111",
            isLeapYear.toString()
        )
        Log.i("111",wheelView_month!!.currentItem.toString())
        Log.i("111",wheelView_day!!.currentItem.toString())
        if (!isLeapYear &&
            wheelView_month!!.currentItem == 1) {
            if (wheelView_day!!.currentItem == 28) {
                wheelView_day!!.setCurrentItem(27);
            }
        }
    }

    /**
     * Returns early when AppUtils.isClickAllowed() is false; the cancel button only dismisses.
     */
    override fun onClick(v: View) {
        if (!AppUtils.isClickAllowed()) return
        if (v === complete_button) {
            val yearAdapter = wheelView_year.viewAdapter as DateWheelAdapter
            val monthAdapter = wheelView_month.viewAdapter as DateWheelAdapter
            val dayAdapter = wheelView_day.viewAdapter as DateWheelAdapter
            // The result is the year, month and day item texts joined with no separator, plus a
            // trailing 日; only the month text is trimmed.
            val daySelStr = dayAdapter.getItemText(wheelView_day!!.currentItem).toString()
            val yearSelStr = yearAdapter.getItemText(wheelView_year!!.currentItem).toString()
            val monthSelStr: String = monthAdapter.getItemText(wheelView_month!!.currentItem).trim().toString()
            val dayStr = yearSelStr +
                    monthSelStr +
                    daySelStr + "日"
            callback?.onCallback(dayStr)
            // Both buttons and the back key close the dialog.
            dismiss()
        } else if (v === cancel_button) {
            dismiss()
        }
    }

    /**
     * Adapters go in before any index is set, because the fallback reads the year adapter's items
     * and every handler casts viewAdapter to DateWheelAdapter.
     */
    override protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popuplayout_dialog_chooseday)
        /*注入年适配器*/
        wheelView_year.viewAdapter = DateWheelAdapter(context, 5)
        /*注入月适配器*/
        wheelView_month.viewAdapter = DateWheelAdapter(context, 1)
        /*注入日适配器*/
        wheelView_day.viewAdapter = DateWheelAdapter(context, false)
        val c = Calendar.getInstance()
        if (!startDate.isNullOrEmpty()) {
            try {
                // Characters 0-3, 5-6 and 8-9 become zero-based indexes; e.g. year 1999, month 07
                // and day 09 give 29, 6 and 8.
                yearIndex = startDate!!.substring(0, 4).toInt() - 1970
                monthIndex = startDate!!.substring(5, 7).toInt() - 1
                dayIndex = startDate!!.substring(8, 10).toInt() - 1
            } catch (e: Exception) {
                yearIndex = (wheelView_year.viewAdapter as DateWheelAdapter).items!!.size - 1
                monthIndex = c.get(Calendar.MONTH)
                dayIndex = c[Calendar.DAY_OF_MONTH] - 1
            }
        } else {
            //默认最新年份
            yearIndex = (wheelView_year.viewAdapter as DateWheelAdapter).items!!.size - 1
            monthIndex = c.get(Calendar.MONTH)
            dayIndex = c[Calendar.DAY_OF_MONTH] - 1
        }
        //设置显示项
        /*year*/
        wheelView_year.setCurrentItem(yearIndex, false)
        wheelView_year.isCyclic = true
        wheelView_year.addChangingListener(this)
        /*month*/
        wheelView_month.setCurrentItem(monthIndex, false)
        wheelView_month.isCyclic = true
        wheelView_month.addChangingListener(this)
        /*day*/
        wheelView_day.setCurrentItem(dayIndex, false)
        wheelView_day.isCyclic = true
        wheelView_day.addChangingListener(this)
        complete_button.setOnClickListener(this)
        cancel_button.setOnClickListener(this)
    }

    /**
     * Dismisses on the first back press, ignores auto-repeats, and returns false, so the event is
     * reported as not handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            dismiss()
        }
        return false
    }
}
