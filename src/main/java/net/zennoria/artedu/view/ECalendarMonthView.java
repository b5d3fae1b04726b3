/*
 * Custom month grid for the haibin CalendarView. Days with a scheme get a filled circle in their
 * scheme color. Day numbers are painted in a style picked by comparing the date with today and by
 * the day's state.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.util.Date;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DateUtils;

public class ECalendarMonthView extends MonthView {
	private int radius;
	Paint textPaint = new Paint();

	public ECalendarMonthView(Context context) {
		super(context);
	}

	@Override
	protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
		final int cx = x + q / 2;
		final int cy = y + p / 2;

		if (hasScheme) {
			h.setColor(calendar.getSchemeColor());
			canvas.drawCircle(cx, cy, radius, h);
		}
		Log.d("mylog", "onDrawSelected " + calendar.getMonth()+ "月" + calendar.getDay() +" hasScheme "+hasScheme+" color "+ calendar.getSchemeColor());

		return false;
	}

	@Override
	protected void f() {
		// Integer division happens before the doubling: for min(q, p) of 52 this gives 52 / 5 =
		// 10, then 20.
		radius = Math.min(q, p) / 5 * 2;
		h.setStyle(Paint.Style.STROKE);
		l.setFakeBoldText(false);
		m.setFakeBoldText(false);
		b.setFakeBoldText(false);
		c.setFakeBoldText(false);
		j.setFakeBoldText(false);
		k.setFakeBoldText(false);

		// This FILL replaces the STROKE set above, so circles drawn with h are solid.
		h.setStyle(Paint.Style.FILL);
		h.setStrokeWidth(radius);

		l.setColor(b.getColor());

		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(getContext().getResources().getColor(R.color.color_search_text));
		textPaint.setFakeBoldText(true);
		// textPaint copies l's text size, so earlier days keep the same size but look bold and use
		// the resource color.
		textPaint.setTextSize(l.getTextSize());
	}

	@Override
	protected void a(Canvas canvas, Calendar calendar, int x, int y) {
		final int cx = x + q / 2;
		final int cy = y + p / 2;
		h.setColor(calendar.getSchemeColor());
		canvas.drawCircle(cx, cy, radius, h);
		Log.d("mylog", "onDrawScheme " + calendar.getMonth()+ "月" + calendar.getDay()+ " color "+calendar.getSchemeColor());
	}

	@Override
	protected void a(Canvas canvas, Calendar d, int x, int y,boolean hasScheme, boolean isSelected) {
		float baselineY = r + y;
		int cx = x + q / 2;

		final boolean isInRange = a(d);
		final boolean isEnable = !b(d);

		// 当前日期之前的显示普通样式
		Date nowdate = DateUtils.parseYearMonthDay(DateUtils.formatYearMonthDay(Long.valueOf(System.currentTimeMillis())));
		// The current time is run through DateUtils' year-month-day format and parse, and the
		// result's millis are compared with the day's millis.
		long nowTime = nowdate.getTime();
		long require = d.getTimeInMillis();

		// Days strictly earlier than nowdate use textPaint. Otherwise the current day uses l, a
		// current-month day where a(d) is true and b(d) false uses b, and any other day uses c.
		if (nowTime > require) {
			canvas.drawText(String.valueOf(d.getDay()), cx, baselineY, textPaint);
		} else {
			canvas.drawText(String.valueOf(d.getDay()), cx, baselineY, d.isCurrentDay() ? l : d.isCurrentMonth() && isInRange && isEnable ? b : c);
		}
	}
}
