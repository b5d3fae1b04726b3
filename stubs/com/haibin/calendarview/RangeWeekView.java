// Stand-in for haibin CalendarView's one-week row that shows a selected range (not served here).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The library's RangeWeekView is abstract and leaves range, scheme and text drawing to a subclass;
 * this stub is concrete, with default drawing.
 */
public class RangeWeekView extends BaseView {
    public RangeWeekView(Context context) {
        super(context);
    }

    /** Draws a day of the range; isSelected: after the start, isInRange: the range goes on to the right. */
    protected boolean a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected, boolean isInRange) {
        canvas.drawCircle(x + q / 2f, p / 2f, Math.min(q, p) / 2.5f, i);
        return false;
    }

    protected void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        h.setColor(calendar.getSchemeColor());
        canvas.drawCircle(x + q / 2f, p / 2f, Math.min(q, p) / 2.5f, h);
    }

    protected void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + q / 2f, r, isSelected ? k : calendar.isCurrentDay() ? l : b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CalendarView cv = calendarView;
        for (int n = 0; n < items.size(); n++) {
            Calendar day = items.get(n);
            int x = n * q;
            boolean hasScheme = hasScheme(day);
            boolean inSelection = cv != null && cv.isSelected(day);
            if (inSelection) {
                Calendar start = cv.rangeStart, end = cv.rangeEnd;
                boolean sel = end != null && day.compareTo(start) > 0;
                boolean inRange = end != null && day.compareTo(end) < 0;
                if (a(canvas, day, x, hasScheme, sel, inRange) && hasScheme) a(canvas, day, x, hasScheme);
            } else if (hasScheme) {
                a(canvas, day, x, hasScheme);
            }
            a(canvas, day, x, hasScheme, inSelection);
        }
    }
}
