/*
 * Week row for the haibin range-selection calendar. Selected days get a circle or band drawn with
 * paint i, scheme days get a circle drawn with h, and each day number gets a paint picked from its
 * selection, scheme and date state.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeWeekView;

public class ECalendarWeekView extends RangeWeekView {
	private int radius;

	public ECalendarWeekView(Context context) {
		super(context);
	}

	@Override
	protected boolean a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected, boolean isInRange) {

		final int cx = x + q / 2;
		final int cy = p / 2;

		// Bands are 2 * radius tall. A selected in-range day fills the whole cell, a selected day
		// outside the range joins from its left half only, and an unselected in-range day joins
		// from its right half only.
		if (isSelected) {
			if (isInRange) {
				canvas.drawRect(x, cy - radius, x + q, cy + radius, i);
			} else {
				canvas.drawRect(x, cy - radius, cx, cy + radius, i);
				canvas.drawCircle(cx, cy, radius, i);
			}
		} else {
			if (isInRange)
				canvas.drawRect(cx, cy - radius, x + q, cy + radius, i);
			canvas.drawCircle(cx, cy, radius, i);
		}

		return false;
	}

	@Override
	protected void f() {
		// Same sizing as the month view: min(q, p) of 52 gives 52 / 5 * 2 = 20.
		radius = Math.min(q, p) / 5 * 2;
		h.setStyle(Paint.Style.STROKE);
		l.setFakeBoldText(false);
		m.setFakeBoldText(false);
		b.setFakeBoldText(false);
		c.setFakeBoldText(false);
		j.setFakeBoldText(false);
		k.setFakeBoldText(false);

		l.setColor(Color.BLUE);
	}

	@Override
	protected void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
		final int cx = x + q / 2;
		final int cy = p / 2;
		canvas.drawCircle(cx, cy, radius, h);
	}

	@Override
	protected void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {

		float baselineY = r;
		int cx = x + q / 2;

		final boolean isInRange = a(calendar);
		final boolean isEnable = !b(calendar);

		// Selected days use k. Otherwise the current day uses l, a current-month day with
		// a(calendar) true and b(calendar) false uses j if it has a scheme and b if not, and any
		// other day uses c.
		if (isSelected) {
			canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, k);

		} else if (hasScheme) {
			canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? l : calendar.isCurrentMonth() && isInRange && isEnable ? j : c);

		} else {
			canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? l : calendar.isCurrentMonth() && isInRange && isEnable ? b : c);
		}
	}
}
