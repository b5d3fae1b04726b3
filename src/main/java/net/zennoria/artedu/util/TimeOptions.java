/*
 * Builds label lists for date and time pickers, along with fresh copies of two LessonMenu menus.
 * The static lists are filled once when the class loads. The getters rebuild their lists from the
 * current time on every call. All date text uses the shared SimpleDateFormat fields in the default
 * time zone.
 */
package net.zennoria.artedu.util;

import android.text.format.DateUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.zennoria.artedu.model.response.LessonMenu;

public class TimeOptions {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    private static SimpleDateFormat hourFormat = new SimpleDateFormat("HH时");

    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    /**
     * Filled at class load: the load-day date plus 61 following days, 62 labels in all.
     */
    public static List<String> dayOptions = new ArrayList<String>(){{
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        add(dateFormat.format(calendar.getTime()));
        for (int i = 0; i <= 60; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            add(dateFormat.format(calendar.getTime()));
        }
    }};

    /**
     * Holds "00" through "08", nine entries.
     */
    public static List<String> earlyHourOptions = new ArrayList<String>(){{
        for (int i = 0; i <= 8; i++) {
            add("" + (i < 10 ? ("0" + i) : String.valueOf(i)));
        }
    }};

    /**
     * Holds "00时" through "23时".
     */
    public static List<String> hourLabels = new ArrayList<String>(){{
        for (int i = 0; i < 24; i++) {
            add(String.format("%02d", i) + "时");
        }
    }};

    /**
     * 可选日期
     */
    public static List<String> getDayOptions() {
        List<String> dayOptions = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        Date now = new Date();
        // Moving ahead a day and truncating to that date's midnight gives the midnight that ends
        // today, so rest is the time left today.
        Date nful = new Date(now.getTime() + DateUtils.DAY_IN_MILLIS);
        Date nday = new Date(nful.getYear(), nful.getMonth(), nful.getDate());         //隔天零点;
        Log.d("mylog", "" + TimeOptions.dateTimeFormat.format(nful));
        Log.d("mylog", "" + TimeOptions.dateTimeFormat.format(nday));
        //如果今天剩余不到两个小时，明日开始算；否则今天开始算
        long rest = nday.getTime() - now.getTime();
        // For example, at 22:30 rest is 1.5 h, so the list starts tomorrow. At 21:00 rest is 3 h,
        // so it starts today.
        if (rest < DateUtils.HOUR_IN_MILLIS * 2)
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        else
            calendar.add(Calendar.DAY_OF_MONTH, 0);
        dayOptions.add(dateFormat.format(calendar.getTime()));

        // 181 more days follow the first one, 182 labels in total.
        for (int i = 0; i <= 180; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dayOptions.add(dateFormat.format(calendar.getTime()));
        }

        return dayOptions;
    }

    /**
     * 今天剩余的可选小时
     */
    public static List<String> getAvailableHours() {
        List<String> result = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        Date now = new Date();
        // The loop runs 24 minus the current hour times, starting at the current hour and stepping
        // by one. At 21:40 it yields "21时", "22时" and "23时".
        for (int i = 0; i < 24 - now.getHours(); i++) {
            if (now.getHours() <= calendar.getTime().getHours())
                result.add(hourFormat.format(calendar.getTime()));
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }

        return result;
    }

    public static List<String> getAvailableMinutes() {
        List<String> minuteOptions = new ArrayList<>();

        Date now = new Date();
        Log.d("mylog", "timePickerMin  " + now.getMinutes());

        // Keeps the minutes from the current minute up to 59. At :45 that gives "45分" through
        // "59分", 15 entries.
        for (int i = 0; i < 60; i++) {
            if (now.getMinutes() <= i)
                minuteOptions.add(String.format("%02d", i) + "分");
        }

        return minuteOptions;
    }

    public static List<String> getMinuteOptionsPadded() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Only 0 gets a leading zero, giving "00", "1", "2", …, "59".
            result.add("" + (i < 1 ? "0" + i : String.valueOf(i)));
        }
        return result;
    }

    public static List<String> getMinuteLabels() {
        List<String> minuteLabels = new ArrayList<>();
        for (int i = 0; i < 60; i++)
            minuteLabels.add(String.format("%02d", i) + "分");
        return minuteLabels;
    }

    // ---
    // 先拷贝，再在此基础上修改

    private static ArrayList<LessonMenu> lessonTypeMenus = new ArrayList<LessonMenu>(){{
        add(new LessonMenu(0L, "全部", true));
        add(new LessonMenu(1L, "免费", false));
        add(new LessonMenu(2L, "直播", false));
        add(new LessonMenu(3L, "点播", false));
    }};

    public static List<LessonMenu> copyLessonTypeMenus() {
        // Each template entry is cloned into a new list, so callers get their own list to change.
        // The first entry is the one built with true.
        List<LessonMenu> result = new ArrayList<>(lessonTypeMenus.size());
        for (LessonMenu menu : lessonTypeMenus)
            result.add((LessonMenu) menu.clone());
        return result;
    }

    private static List<LessonMenu> userSortMenus = new ArrayList<LessonMenu>(){{
        add(new LessonMenu(0L, "人气", true));
        add(new LessonMenu(1L, "最新", false));
        add(new LessonMenu(2L, "同城", false));
    }};

    public static List<LessonMenu> copyUserSortMenus() {
        // The same cloning copy as copyLessonTypeMenus, with "人气" as the entry built with true.
        List<LessonMenu> result = new ArrayList<>(userSortMenus.size());
        for (LessonMenu menu : userSortMenus)
            result.add((LessonMenu) menu.clone());
        return result;
    }

}
