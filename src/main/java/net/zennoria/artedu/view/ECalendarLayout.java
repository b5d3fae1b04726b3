/*
 * Wraps a CalendarView from the com.haibin.calendarview library with a year and month header. Each
 * constructor inflates layout_calendar into this layout and lets xUtils inject the three annotated
 * views; calendarView can only be used after that. The header is filled from the calendar's
 * current year and month after XML inflation, and the month-change listener fills it again.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.Map;

import net.zennoria.artedu.R;

import org.eclipse.jdt.annotation.Nullable;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ECalendarLayout extends LinearLayout {
	@ViewInject(R.id.tv_month_day)
    TextView monthDayText;
    @ViewInject(R.id.tv_year)
    TextView yearText;
    @ViewInject(R.id.idcalendarView)
    CalendarView calendarView;

	public ECalendarLayout(Context context) {
		super(context);
		initView(context);
	}

	private void refreshDate() {
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        updateHeader(year, month);
    }

    public void scrollToTodayDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted with a 100 ms delay, so this runs later on the UI thread, not inside the
                // caller.
                calendarView.c();
            }
        }, 100);
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        // onFinishInflate runs only when this layout comes from XML; a layout built in code first
        // gets its header from the month-change listener.
        refreshDate();
	}

    public void setCalendarSelectListener(CalendarView.OnCalendarSelectListener listener) {
        calendarView.setOnCalendarSelectListener(listener);
    }

    public void setData(Map<String, Calendar> set) {
        calendarView.setSchemeDate(set);
        calendarView.e();
    }

    public void setOnCalendarRangeSelectListener(CalendarView.OnCalendarRangeSelectListener listener) {
        calendarView.setOnCalendarRangeSelectListener(listener);
    }

	private void initView(Context context) {
		// Inflation must come before inject, which fills the @ViewInject fields; calendarView is
		// null until then.
		LinearLayout.inflate(getContext(), R.layout.layout_calendar, this);
		x.view().inject(this);
		calendarView.setMonthViewScrollable(false);
		calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
			@Override
			public void onMonthChange(int year, int month) {
				updateHeader(year, month);
			}
		});
        calendarView.d();
        calendarView.setSelected(true);
	}

	public ECalendarLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ECalendarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void updateHeader(int year, int month) {
        yearText.setText(String.valueOf(year));
        calendarView.getCurYear();
        // The month is written without padding, followed by a suffix character, so month 3 shows
        // as "3" plus that character.
        monthDayText.setText(month + "月");
    }

    public void refreshCalendar(){
        calendarView.a();
    }
}
