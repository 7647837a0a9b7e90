/*
 * Holds state for a live-stream push screen: a seconds counter shown as a clock string, an on/off
 * flag, and the stream's info parsed from the incoming bundle.
 */
package com.renbevo.houseclient_product.model.viewmode.live

import android.os.Bundle

import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.JsonUtils
import com.renbevo.houseclient_product.model.result.Building.LiveListResult

class LivePushModel : BaseViewModel() {
    /**
     * Elapsed live time in seconds; the time property derives its text from it on each read.
     */
    var count: Int = 0
    //直播时间
    val time: String
        get() {
            // Splits the seconds into hours, minutes and seconds and zero-pads each below 10, so a
            // count of 3725 gives 1, 2 and 5, shown as "01:02:05".
            val hour: Int = count / 3600
            val minute: Int = (count - hour * 3600) / 60
            val second: Int = count - hour * 3600 - minute * 60;
            val sb: StringBuilder = StringBuilder();
            if (hour < 10) {
                sb.append("0");
            }
            sb.append(hour);
            sb.append(":");
            if (minute < 10) {
                sb.append("0");
            }
            sb.append(minute);
            sb.append(":");
            if (second < 10) {
                sb.append("0");
            }
            sb.append(second);
            return sb.toString();
        }

    var info: LiveListResult.LiveInfo? = null
    var openIng: Boolean = false

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Info is replaced only when the bundle holds a non-null "info" JSON string; otherwise the
        // earlier value stays.
        if (bundle != null && bundle.containsKey("info")) {
            val infoJson =   bundle.getString("info")
            infoJson?.apply {
                info= JsonUtils().fromJson(this, LiveListResult.LiveInfo::class.java)
            }
        }
    }
}
