/*
 * Gathers app-wide helpers in one singleton: a click throttle, duration and date formatting, a
 * width-scaled pixel conversion, and one Dialog slot per kind. Each dismiss method closes its
 * dialog if showing and nulls the slot, so repeated calls do nothing. All state lives in the
 * object, so the throttle and dialog slots are shared by every caller in the process.
 */
package com.renbevo.houseclient_product.commom.utils

import android.app.Dialog
import android.content.Context
import android.util.Log
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.callback.ObjectCallback
import com.renbevo.houseclient_product.ui.view.UpdateDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

object AppUtils {

    /**
     * Window in milliseconds within which isClickAllowed refuses a call.
     */
    private const val MIN_CLICK_DELAY_TIME = 600
    /**
     * Time of the last allowed call; refused calls leave it unchanged.
     */
    private var lastClickTime: Long = 0
    private var promptDialog: Dialog? = null

    private var confirmDialog: Dialog? = null
    private var noticeDialog: Dialog? = null
    private var messageDialog: Dialog? = null
    private var choiceDialog: Dialog? = null
    private var alertDialog: Dialog? = null
    private var tipDialog: Dialog? = null
    private var infoDialog: Dialog? = null
    private var hintDialog: Dialog? = null
    private var optionDialog: Dialog? = null

    // 升级dialog
    private var updateDialog: Dialog? = null
    // Set by the scan-message dialog while it shows; its shared button listener closes it here.
    var scanMsgDialog: Dialog? = null

    /**
     * Copies the remaining elements in order into a new list; an exhausted iterator gives an empty
     * list and a null one throws NullPointerException.
     */
    fun <T> toList(iterator: Iterator<T>?): List<T> {
        val result = ArrayList<T>()
        while (iterator!!.hasNext()) result.add(iterator.next())
        return result
    }

    /**
     * 距上次允许的调用不足600毫秒时返回false
     */
    @JvmStatic
    fun isClickAllowed(): Boolean {
        val nowMilliSeconds = System.currentTimeMillis()
        // Example: last allowed at 1000, a call at 1500 gives 500 and is refused; at 1700 gives
        // 700 and is allowed. A difference of zero or less is also allowed.
        if (0 < nowMilliSeconds - lastClickTime && nowMilliSeconds - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false
        }
        lastClickTime = nowMilliSeconds
        return true
    }

    /**
     * 将毫秒格式化为时:分:秒或分:秒
     */
    fun formatDuration(durationMilliSeconds: Long): String {
        // Fractions of a second are dropped. Example: 3,725,000 ms is 3725 s, so "01:02:05";
        // 125,000 ms gives "02:05". Hours do not wrap, so 90,000 s prints "25:00:00".
        val sec = (durationMilliSeconds / 1000).toInt()
        val second = sec % 60     //秒
        val minute = sec / 60 % 60    //分
        val hour = sec / 3600        //小时

        val timeStr = when {
            hour > 0 -> String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
            else -> String.format(Locale.US, "%02d:%02d", minute, second)
        }
        return timeStr
    }

    fun dpToPx(context: Context, dp: Float): Int {
        // Scales against a 375-unit design width, not screen density: on a 1080-pixel-wide screen,
        // 10 gives 28.8, plus 0.5 is 29.3, truncated to 29.
        return (dp * context.resources.displayMetrics.widthPixels * 1.0f / 375 + 0.5f).toInt()
    }

    fun showUpdateDialog(context: Context, title: String, content: String, leftText: String, rightText: String, callback: ObjectCallback) {
        // Closes any earlier update dialog first, so only the newest is tracked and later
        // dismissed.
        updateDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            updateDialog = null
        }
        updateDialog = UpdateDialog(context, title, content, leftText, rightText, callback)
        // Touching outside does not close it, so the user must answer through its buttons.
        updateDialog!!.setCanceledOnTouchOutside(false)
        updateDialog!!.show()
    }

    fun dismissUpdateDialog() {
        updateDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            updateDialog = null
        }
    }


    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    //时间格式转换
    fun formatDate(dateStr: String, formatStr: String): String {
        // Empty input gives an empty string; other input must match the yyyy-MM-dd HH:mm:ss
        // pattern or parse throws ParseException.
        return if (dateStr.isEmpty()) {
            ""
        } else {
            val format = SimpleDateFormat(formatStr, Locale.CHINA)
            val date: Date = dateFormat.parse(dateStr)
            return format.format(date.time)
        }
    }

    //时间转换
    fun parseDateToMillis(dateStr: String): Long {
        // Empty gives 0; otherwise the text is read in the device's default time zone, so the
        // result depends on that zone.
        return if (dateStr.isEmpty()) {
            0
        } else {
            val date: Date = dateFormat.parse(dateStr)
            return date.time
        }
    }

    /**
     * Same pattern as the other dismiss methods: dismiss only when showing, then clear the slot.
     */
    fun dismissPromptDialog() {
        if (promptDialog != null) {
            if (promptDialog!!.isShowing) {
                promptDialog!!.dismiss()
            }
            promptDialog = null
        }
    }

    fun dismissConfirmDialog() {
        if (confirmDialog != null) {
            if (confirmDialog!!.isShowing) {
                confirmDialog!!.dismiss()
            }
            confirmDialog = null
        }
    }

    fun dismissNoticeDialog() {
        if (noticeDialog != null) {
            if (noticeDialog!!.isShowing) {
                noticeDialog!!.dismiss()
            }
            noticeDialog = null
        }
    }

    fun dismissChoiceDialog() {
        if (choiceDialog != null) {
            if (choiceDialog!!.isShowing) {
                choiceDialog!!.dismiss()
            }
            choiceDialog = null
        }
    }

    fun dismissTipDialog() {
        if (tipDialog != null) {
            if (tipDialog!!.isShowing) {
                tipDialog!!.dismiss()
            }
            tipDialog = null
        }
    }

    fun dismissMessageDialog() {
        if (messageDialog != null) {
            if (messageDialog!!.isShowing) {
                messageDialog!!.dismiss()
            }
            messageDialog = null
        }
    }

    fun dismissAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog!!.isShowing) {
                alertDialog!!.dismiss()
            }
            alertDialog = null
        }
    }

    fun dismissInfoDialog() {
        if (infoDialog != null) {
            if (infoDialog!!.isShowing) {
                infoDialog!!.dismiss()
            }
            infoDialog = null
        }
    }


    fun dismissHintDialog() {
        if (hintDialog != null) {
            if (hintDialog!!.isShowing) {
                hintDialog!!.dismiss()
            }
            hintDialog = null
        }
    }


    fun dismissScanMsgDialog() {
        scanMsgDialog?.dismiss()
        scanMsgDialog = null
    }

    fun dismissOptionDialog() {
        if (optionDialog != null) {
            if (optionDialog!!.isShowing) {
                optionDialog!!.dismiss()
            }
            optionDialog = null
        }
    }

    /**
     * 日志打印
     */
    fun logError(tag: String, msg: String) {
        // Logs only when AppConfig.testMode is set, with a fixed prefix on the tag.
        if (AppConfig.testMode)
            Log.e("chh $tag", msg)
    }
}
