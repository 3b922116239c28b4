package com.renbevo.wula.basic.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the server's patterns (DateStyle) and the relative times shown in lists. Parsing
 * failures give null, never an exception.
 */
public class DateUtils {

    public enum DateStyle {
        MM_DD_HH_MM("MM-dd HH:mm"),
        YYYY_MM_DD("yyyy-MM-dd"),
        YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
        YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss");

        private final String value;

        DateStyle(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * In Calendar's order from Sunday, so getWeek(Calendar.DAY_OF_WEEK - 1) finds the day.
     */
    public enum Week {
        SUNDAY("星期日"),
        MONDAY("星期一"),
        TUESDAY("星期二"),
        WEDNESDAY("星期三"),
        THURSDAY("星期四"),
        FRIDAY("星期五"),
        SATURDAY("星期六");

        private final String chineseName;

        Week(String chineseName) {
            this.chineseName = chineseName;
        }

        public String getChineseName() {
            return chineseName;
        }
    }

    /**
     * 0 is Sunday … 6 is Saturday; anything else gives null.
     */
    public static Week getWeek(int index) {
        Week[] weeks = Week.values();
        return index >= 0 && index < weeks.length ? weeks[index] : null;
    }

    private static SimpleDateFormat format(DateStyle style) {
        // A new format per call: SimpleDateFormat is not thread-safe, so none is shared.
        SimpleDateFormat format = new SimpleDateFormat(style.getValue(), Locale.getDefault());
        // Strict parsing, so "2020-02-30" gives null instead of rolling over to March.
        format.setLenient(false);
        return format;
    }

    public static String DateToString(Date date, DateStyle style) {
        return date == null ? null : format(style).format(date);
    }

    /**
     * Reads the date from the start of the text in the given style (text after it is ignored).
     */
    public static Date StringToDate(String date, DateStyle style) {
        if (date == null) {
            return null;
        }
        try {
            return format(style).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reads a date in whichever style with a year matches the whole text, e.g. "2020-05-03",
     * "2020-05-03 10:00" or "2020-05-03 10:00:00".
     */
    public static Date StringToDate(String date) {
        if (date == null) {
            return null;
        }
        for (DateStyle style : new DateStyle[]{DateStyle.YYYY_MM_DD_HH_MM_SS, DateStyle.YYYY_MM_DD_HH_MM, DateStyle.YYYY_MM_DD}) {
            ParsePosition position = new ParsePosition(0);
            Date parsed = format(style).parse(date, position);
            // The whole text must be read, or a shorter style would accept a prefix: yyyy-MM-dd
            // alone would read "2020-05-03 10:00" as midnight.
            if (parsed != null && position.getIndex() == date.length()) {
                return parsed;
            }
        }
        return null;
    }

    public static String StringToString(String date, DateStyle newStyle) {
        // Only the year styles are tried, so text in MM_DD_HH_MM gives null, and so does the
        // result.
        return DateToString(StringToDate(date), newStyle);
    }

    public static String StringToString(String date, DateStyle oldStyle, DateStyle newStyle) {
        return DateToString(StringToDate(date, oldStyle), newStyle);
    }

    /**
     * A duration in whole minutes, e.g. 5400000 ms gives "1小时30分钟" and 90061000 ms gives
     * "1天1小时1分钟"; a negative duration counts as 0 ("0分钟").
     */
    public static String formatMillisTimeForMinute(long millis) {
        // Whole minutes, rounded down: 119999 ms gives "1分钟".
        long minutes = Math.max(millis, 0) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Once there are days, hours show even when 0: 86400000 ms gives "1天0小时0分钟".
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        return sb.append(minutes % 60).append("分钟").toString();
    }

    /**
     * How long ago the date was: "刚刚" under a minute (or in the future), then "N分钟前", "N小时前",
     * "N天前" up to 30 days, after that the day ("yyyy-MM-dd"). Text that is no date comes back
     * as it is.
     */
    public static String formatDateDifference(String date) {
        Date parsed = StringToDate(date);
        if (parsed == null) {
            return date;
        }
        // A date in the future gives a negative count and so falls under "刚刚".
        long minutes = (System.currentTimeMillis() - parsed.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Rounded down: 119 minutes read "1小时前".
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return DateToString(parsed, DateStyle.YYYY_MM_DD);
    }
}
