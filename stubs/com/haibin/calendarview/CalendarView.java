// Stand-in for haibin CalendarView: one month (or one week) of days that can be picked, with schemes and listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final BaseView view;
    private int year, month;
    private final Map<String, Calendar> schemes = new HashMap<>();
    Calendar rangeStart, rangeEnd;
    private boolean monthViewScrollable = true;
    private OnCalendarSelectListener selectListener;
    private OnCalendarRangeSelectListener rangeListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        // Only the month and week view class names are read from the attributes; haibin's view
        // also reads its colours, sizes and year range from them.
        String monthView = attrs == null ? null : attrs.getAttributeValue(ns, "month_view");
        String weekView = attrs == null ? null : attrs.getAttributeValue(ns, "week_view");
        BaseView v;
        try {
            String cls = monthView != null ? monthView : weekView;
            v = cls == null ? new MonthView(context) : (BaseView) Class.forName(cls).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        view = v;
        view.calendarView = this;
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        java.util.Calendar now = java.util.Calendar.getInstance();
        show(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
    }

    public int getCurYear() {
        return year;
    }

    public int getCurMonth() {
        return month;
    }

    /** Shows the next month. */
    public void c() {
        show(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    /** Shows today's month. */
    public void d() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        show(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
    }

    public void setMonthViewScrollable(boolean scrollable) {
        // The value is only stored, and nothing here reads it, whereas haibin's view uses it to
        // turn month swiping on or off.
        monthViewScrollable = scrollable;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.putAll(map);
    }

    /** Redraws with the current schemes. */
    public void e() {
        view.invalidate();
    }

    /** Clears the schemes and the selection. */
    public void a() {
        schemes.clear();
        rangeStart = rangeEnd = null;
        view.invalidate();
    }

    Calendar scheme(Calendar day) {
        return schemes.get(day.toString());
    }

    boolean inRange(Calendar day) {
        // The year range is fixed here, unlike haibin's view, where it comes from its minimum and
        // maximum year settings.
        return day.getYear() >= 1900 && day.getYear() <= 2099;
    }

    boolean isSelected(Calendar day) {
        if (rangeStart == null) return false;
        if (rangeEnd == null) return day.equals(rangeStart);
        return day.compareTo(rangeStart) >= 0 && day.compareTo(rangeEnd) <= 0;
    }

    void onDayClick(Calendar day, boolean outOfRange) {
        if (outOfRange) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(day);
            return;
        }
        if (rangeListener != null && rangeStart != null && rangeEnd == null && day.compareTo(rangeStart) >= 0) {
            rangeEnd = day;
            rangeListener.onCalendarRangeSelect(day, true);
        } else {
            rangeStart = day;
            rangeEnd = null;
            if (rangeListener != null) rangeListener.onCalendarRangeSelect(day, false);
            if (selectListener != null) selectListener.onCalendarSelect(day, true);
        }
        view.invalidate();
    }

    private void show(int year, int month) {
        this.year = year;
        this.month = month;
        java.util.Calendar c = java.util.Calendar.getInstance();
        int ty = c.get(java.util.Calendar.YEAR), tm = c.get(java.util.Calendar.MONTH) + 1, td = c.get(java.util.Calendar.DAY_OF_MONTH);
        c.clear();
        c.set(year, month - 1, 1);
        if (view instanceof RangeWeekView) {
            Calendar anchor = rangeStart != null ? rangeStart : day(ty, tm, td);
            c.set(anchor.getYear(), anchor.getMonth() - 1, anchor.getDay());
        }
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = view instanceof RangeWeekView ? 7 - offset : c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        c.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        int count = view instanceof RangeWeekView ? 7 : (offset + days + 6) / 7 * 7;
        view.items.clear();
        for (int n = 0; n < count; n++) {
            Calendar d = day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            d.setCurrentMonth(d.getYear() == year && d.getMonth() == month);
            d.setCurrentDay(d.getYear() == ty && d.getMonth() == tm && d.getDay() == td);
            view.items.add(d);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        view.rows = count / 7;
        view.requestLayout();
        view.invalidate();
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    private static Calendar day(int y, int m, int d) {
        Calendar day = new Calendar();
        day.setYear(y);
        day.setMonth(m);
        day.setDay(d);
        return day;
    }
}
