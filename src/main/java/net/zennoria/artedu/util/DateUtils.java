/*
 * Converts epoch milliseconds and Date values to display strings and back, using shared
 * SimpleDateFormat instances held in static fields. It also splits millisecond spans into hours,
 * minutes and seconds by integer arithmetic. The format-based methods use the default time zone.
 * The parse methods print the stack trace and return null for null, empty or unparseable input.
 */
package net.zennoria.artedu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 日期解释：mm表示分钟，MM表示月
     */
    private static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    private static SimpleDateFormat yearMonthDayTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private static SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat durationFormat = new SimpleDateFormat("HH小时mm分钟ss");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");

    public static String formatHourMinute(Long time) {
        if (time == null) {
            // A null time is treated as 0, so the result is the epoch as seen in the default time
            // zone.
            time = 0l;
        }
        Date date = new Date(time);
        return hourMinuteFormat.format(date);
    }

    public static Date parseHourMinute(String hourMinuteString) {
        if (hourMinuteString == null || hourMinuteString.length() == 0) {
            return null;
        } else {
            try {
                return hourMinuteFormat.parse(hourMinuteString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String formatMonthDayTime(Long time) {
        if (time == null) {
            time = 0l;
        }
        Date date = new Date(time);
        return monthDayTimeFormat.format(date);
    }

    public static String formatYearMonthDayTime(Long time) {
        if (time == null) {
            time = 0l;
        }
        Date date = new Date(time);
        return yearMonthDayTimeFormat.format(date);
    }

    public static String formatYearMonthDay(Long time) {
        if (time == null) {
            time = 0l;
        }
        Date date = new Date(time);
        return yearMonthDayFormat.format(date);
    }

    public static String formatDuration(Long time) {
        // The whole days in v are only subtracted, never shown: 90,000,000 ms (one day and one
        // hour) gives "1小时0分钟0". time must not be null, since the cast unboxes it.
        long v = (long)time / (1000 * 60 * 60 * 24);
        long h = ((long) time - v * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long m = ((long) time - v * (1000 * 60 * 60 * 24) - h * (1000 * 60 * 60)) / (1000 * 60);
        long s = ((long) time - v * (1000 * 60 * 60 * 24) - h * (1000 * 60 * 60) - m * 1000 * 60) / 1000;
        // A negative input makes one of the parts negative, and then the fixed zero text is
        // returned; for example, -1000 gives s = -1. A positive input such as 3,725,000 ms gives
        // "1小时2分钟5", with no padding.
        if (v >= 0 && h >= 0 && m >= 0 && s >= 0) {
            return h + "小时" + m + "分钟" + s;
        } else {
            return "0小时0分钟00";
        }
    }

    /**
     * The time pickers only offer dates from today on, so a month before the current one belongs
     * to the next year.
     */
    public static Date nextYearIfPast(Date date) {
        Calendar picked = Calendar.getInstance();
        // The current month is read before setTime replaces the calendar's time, so the comparison
        // is against today's month.
        int month = picked.get(Calendar.MONTH);
        picked.setTime(date);
        // Example: if today is in June (5), a picked March date (2) gets one year added, and a
        // date in June or later stays as it is. Only months are compared, so an earlier day of the
        // current month keeps its year.
        if (picked.get(Calendar.MONTH) < month) {
            picked.add(Calendar.YEAR, 1);
        }
        return picked.getTime();
    }

    public static Date parseYearMonthDay(String dateString) {
        if (dateString == null || dateString.length() == 0) {
            return null;
        } else {
            try {
                return yearMonthDayFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String formatDurationHm(long milliSeconds) {
        long diffMs = milliSeconds % (1000 * 60 * 60 * 24);
        Long hour = diffMs / (1000 * 60 * 60);
        diffMs %= (1000 * 60 * 60);
        Long minute = diffMs / (1000 * 60);
        diffMs %= (1000 * 60);
        Long second = diffMs / (1000);
        // The first modulo drops whole days. For example, 300,000 ms gives "05分钟" and 5,400,000 ms
        // gives "01小时30分钟".
        if (hour < 1) {
            return String.format("%02d分钟", minute);
        } else {
            return String.format("%02d小时%02d分钟", hour, minute);
        }
    }

    public static String formatTimeAgo(long time) {
        Date currentDate = new Date();
        long milliSeconds = currentDate.getTime() - time;
        // dayDiff counts 30-day months: 20 days gives 0 ("1个月内"), 65 days gives 2 ("2个月前"), and
        // 360 days or more gives "1年前". A time in the future gives a negative count, which also
        // yields "1个月内".
        long dayDiff = milliSeconds / (1000 * 60 * 60 * 24) / 30;
        if (dayDiff >= 12) {
            return "1年前";
        } else if (dayDiff < 1) {
            return "1个月内";
        } else {
            return dayDiff + "个月前";
        }
    }

    public static String formatMonthDay(long time) {
        // DateFormat.format(Object) takes the boxed long as epoch milliseconds.
        return monthDayFormat.format(time);
    }

    public static String formatClock(long duration) {
        // Days are dropped, so 3,661,000 ms and 90,061,000 ms both give "01:01:01".
        long v = duration / (1000 * 60 * 60 * 24);
        long h = (duration - v * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long m = (duration - v * (1000 * 60 * 60 * 24) - h * (1000 * 60 * 60)) / (1000 * 60);
        long s = (duration - v * (1000 * 60 * 60 * 24) - h * (1000 * 60 * 60) - m * 1000 * 60) / 1000;
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    public static String formatTime(Long time) {
        // time must not be null; unlike the other Long formatters, this one has no zero default.
        Date date = new Date(time);
        return timeFormat.format(date);
    }

    public static String formatTimeSpan(Date end, Date start) {
        // Each unit comes from the remainder of the larger one; for example, a span of 90,061,000
        // ms gives "01天 01时 01分 01秒".
        Long v = (end.getTime() - start.getTime()) / (1000 * 60 * 60 * 24);
        Long h = (end.getTime() - start.getTime()) % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        Long m = (end.getTime() - start.getTime()) % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60);
        Long s = (end.getTime() - start.getTime()) % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60) / 1000;
        return String.format("%02d天 %02d时 %02d分 %02d秒", v, h, m, s);
    }

    public static String formatTimeOfDayOffset(int timeOffset) {
        Date currentDate = new Date();
        // Formatting today as yyyy-MM-dd and parsing it back gives today's local midnight.
        String currentDateString = DateUtils.dateFormat.format(currentDate);
        try {
            Date date = DateUtils.dateFormat.parse(currentDateString);
            // timeOffset is milliseconds after midnight, so 3,600,000 gives "01:00:00"; offsets of
            // a day or more wrap around the clock.
            Date newDate = new Date(date.getTime() + timeOffset);
            return DateUtils.timeFormat.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
