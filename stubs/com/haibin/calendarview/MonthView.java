// Stand-in for haibin CalendarView's month grid (not served here).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The library's MonthView is abstract and leaves selected, scheme and text drawing to a subclass;
 * this stub is concrete, with default drawing.
 */
public class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    /** Draws a selected day; true asks for its scheme to be drawn over it as well. */
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + q / 2f, y + p / 2f, Math.min(q, p) / 2.5f, i);
        return true;
    }

    protected void a(Canvas canvas, Calendar calendar, int x, int y) {
        h.setColor(calendar.getSchemeColor());
        canvas.drawCircle(x + q / 2f, y + p / 2f, Math.min(q, p) / 2.5f, h);
    }

    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + q / 2f, y + r, isSelected ? k
                : calendar.isCurrentDay() ? l : hasScheme ? j : calendar.isCurrentMonth() ? b : c);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int n = 0; n < items.size(); n++) {
            Calendar day = items.get(n);
            int x = n % 7 * q, y = n / 7 * p;
            boolean hasScheme = hasScheme(day);
            boolean selected = calendarView != null && calendarView.isSelected(day);
            if (selected) {
                if (a(canvas, day, x, y, hasScheme) && hasScheme) a(canvas, day, x, y);
            } else if (hasScheme) {
                a(canvas, day, x, y);
            }
            a(canvas, day, x, y, hasScheme, selected);
        }
    }
}
