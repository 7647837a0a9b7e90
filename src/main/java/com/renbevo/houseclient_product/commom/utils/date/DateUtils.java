package com.renbevo.houseclient_product.commom.utils.date;

import java.text.ParseException;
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

    /**
     * Re-formats a server time "yyyy-MM-dd HH:mm:ss" with pattern. "" for null or empty input;
     * text that is not such a time comes back unchanged.
     */
    public static String formatDate(String pattern, String dateStr) {
        if (dateStr == null || dateStr.isEmpty()) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr));
        } catch (ParseException e) {
            return dateStr;
        }
    }

    public static String format(String pattern, String dateStr) {
        return formatDate(pattern, dateStr);
    }

    /**
     * The date as yyyyMMddHHmmss, e.g. for file names.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }
}
