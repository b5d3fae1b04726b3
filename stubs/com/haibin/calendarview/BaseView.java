// Stand-in for haibin CalendarView's base of the day-grid views (not served here).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    /** b current-month text, c other-month text, h scheme, i selected, j scheme text, k selected text, l today text, m lunar text. */
    protected Paint b = paint(0xff333333), c = paint(0xffcccccc), h = paint(0xffff6633), i = paint(0xff46cbc4),
            j = paint(0xff333333), k = paint(Color.WHITE), l = paint(0xffff0000), m = paint(0xff999999);
    /** p cell height, q cell width, r text baseline. */
    protected int p, q;
    protected float r;
    CalendarView calendarView;
    final List<Calendar> items = new ArrayList<>();
    int rows = 1;

    public BaseView(Context context) {
        super(context);
        p = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    private Paint paint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResourcesDensity());
        return paint;
    }

    private float getResourcesDensity() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    /** Inside the calendar's date range. */
    protected boolean a(Calendar calendar) {
        return calendarView == null || calendarView.inRange(calendar);
    }

    /** Day that may not be picked. */
    protected boolean b(Calendar calendar) {
        return false;
    }

    /** Called once the cell size is known, before drawing. */
    protected void f() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) width = getResources().getDisplayMetrics().widthPixels;
        setMeasuredDimension(width, rows * p);
    }

    @Override
    protected void onSizeChanged(int w, int hh, int oldw, int oldh) {
        q = w / 7;
        Paint.FontMetrics fm = b.getFontMetrics();
        r = p / 2f - (fm.ascent + fm.descent) / 2;
        f();
    }

    boolean hasScheme(Calendar day) {
        Calendar s = calendarView == null ? null : calendarView.scheme(day);
        if (s == null) return false;
        day.setScheme(s.getScheme());
        day.setSchemeColor(s.getSchemeColor());
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && q > 0) {
            int index = (int) (event.getY() / p) * 7 + (int) (event.getX() / q);
            if (index >= 0 && index < items.size() && calendarView != null) {
                Calendar day = items.get(index);
                calendarView.onDayClick(day, !a(day) || b(day));
            }
        }
        return true;
    }
}
