package com.renbevo.houseclient_product.commom.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtils {

    /**
     *  时间戳转日期
     * @param timeMillis 时间戳
     * @return 日期
     */
    public static String formatTime(long timeMillis, String pattern ){
        String time = "";
        Date date = new Date(timeMillis);
        // A new formatter per call keeps SimpleDateFormat's non-thread-safe state unshared; the
        // output uses the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat( pattern);
        time = sdf.format(date);
        return time;
    }
}
