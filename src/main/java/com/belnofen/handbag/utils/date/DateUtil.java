/*
 * Formats and converts dates with SimpleDateFormat in the China locale, using DateStyle patterns
 * for output; every call builds its own formatter through format.
 */
package com.belnofen.handbag.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 今天的日期，yyyy-MM-dd
     */
    public static String getData() {
        return format(new Date(), DateStyle.YYYY_MM_DD);
    }

    /**
     * 毫秒时间戳按 style 格式化
     */
    public static String getDateStr(long millis, DateStyle style) {
        return format(new Date(millis), style);
    }

    /**
     * 把 olderPattern 格式的 date 转成 style 格式；无法解析时返回 null
     */
    public static String StringToString(String date, String olderPattern, DateStyle style) {
        if (date == null) {
            return null;
        }
        try {
            // parse reads from the start of date and stops where the pattern ends, so trailing
            // text after a match is ignored.
            return format(new SimpleDateFormat(olderPattern, Locale.CHINA).parse(date), style);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, DateStyle style) {
        // A new formatter per call means no SimpleDateFormat, which keeps mutable parse state, is
        // shared between callers or threads.
        return new SimpleDateFormat(style.getValue(), Locale.CHINA).format(date);
    }
}
