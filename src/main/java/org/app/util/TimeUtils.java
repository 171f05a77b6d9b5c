/*
 * Formats and parses dates for display. Most formatters take a Unix time in seconds, multiply it
 * by 1000 for java.util.Date, and render it in the device's default time zone. Each call creates a
 * fresh SimpleDateFormat, so no formatter is shared between threads. Failure results differ by
 * method: an empty string, null, or a null Date.
 */
package org.app.util;

import com.caltedex.wansha.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间相关工具类
 * 
 */
public final class TimeUtils {
    /**
     * 格式化当前日期
     * 
     * @return 字符串
     */
    public static String now() {
        // Uses the locale-dependent format of Date.toLocaleString, so the text varies with the
        // device language.
        return new Date().toLocaleString();
    }

    /**
     * 时间格式:yyyy/MM/dd 转换日期
     * 
     * @param time
     *            时间(秒)
     * @return yyyy/MM/dd 日期
     */
    public static String formatDateSlash(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String timeString = "";
        try {
            // time is in seconds; multiplying by 1000 gives the milliseconds Date expects, so 90
            // seconds becomes 90000.
            timeString = sdf.format(new java.util.Date(time * 1000));
        } catch (NumberFormatException ex) {
            Logger.logWarning("TimeUtil", ex);
        }

        return timeString;
    }

    /**
     * 时间格式:yyyy-MM-dd HH:mm 转换日期时间
     * 
     * @param timeString
     *            时间
     * @return yyyy-MM-dd HH:mm 格式的日期时间
     */
    public static String formatDateTime(String timeString) {
        // Null or empty input returns an empty string, while non-numeric input returns null, so
        // callers must handle both.
        if (timeString != null && !timeString.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                // The text is parsed as whole seconds: "60" becomes 60000 ms after the multiply.
                Long when = Long.valueOf(timeString);
                timeString = sdf.format(new java.util.Date(when * 1000));
            } catch (NumberFormatException ex) {
                Logger.logWarning("TimeUtil", ex);
                timeString = null;
            }
        } else {
            timeString = "";
        }
        return timeString;
    }

    /**
     * Formats a Date as year-month-day with hyphens; unlike the other formatters, it takes a Date
     * rather than seconds.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");

        String s2 = f2.format(date);
        return s2;
    }

    /**
     * 时间格式:MM-dd HH:mm 转换短日期时间
     * 
     * @param time
     *            时间
     * @return 短日期时间
     */
    public static String formatShortDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String timeString = "";
        try {
            timeString = sdf.format(new java.util.Date(time * 1000));
        } catch (NumberFormatException ex) {
            Logger.logWarning("TimeUtil", ex);
        }
        return timeString;
    }

    /**
     * 时间格式:yyyy.MM.dd 转换短日期时间
     * 
     * @param timeString
     *            时间
     * @return 短日期时间
     */
    public static String formatDotDate(String timeString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String milestoneTimeString = "";
        long milestoneTime;
        try {
            // 1000L keeps the multiply in long arithmetic. A null or non-numeric string makes
            // Long.valueOf throw NumberFormatException, so the result stays empty.
            milestoneTime = 1000L * Long.valueOf(timeString);
            milestoneTimeString = sdf.format(new java.util.Date(milestoneTime));
        } catch (NumberFormatException ex) {
            Logger.logWarning("TimeUtil", ex);
        }
        return milestoneTimeString;
    }

    /**
     * 解析 yyyy-MM-dd HH:mm[:ss] 格式的时间,缺少秒时补 ":00"
     * 
     * @param toDate
     *            时间字符串
     * @return 日期,解析失败时为 null
     */
    public static Date parseDateTime(String toDate) {
        // A string with fewer than two colons has no seconds: "HH:mm" splits into two parts, so
        // ":00" is appended before parsing with the seconds pattern.
        toDate = toDate.split(":").length < 3 ? (toDate + ":00") : toDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date fromDate;
        try {
            fromDate = sdf.parse(toDate);
        } catch (ParseException e) {
            // Text that cannot be parsed returns null rather than throwing.
            fromDate = null;
            e.printStackTrace();
        }
        return fromDate;
    }
}
