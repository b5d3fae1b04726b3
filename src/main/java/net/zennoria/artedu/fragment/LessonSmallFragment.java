/*
 * Shows a teacher's private-lesson setup and schedule: each resume fetches the lesson description,
 * and only when one exists does it fetch appointment dates and mark them on two calendars. The
 * open/close toggle keeps its state in its own label text. loadLessonInfo, openSmallClass and
 * closeSmallClass set that text, and the close button's listener reads it to pick which request to
 * send. bindListeners runs once from onActivityCreated and hides both main panels until the first
 * description response picks the filled or the empty layout. Tapping an allowed day on either
 * calendar opens the day-setup screen with that day's title and parsed time.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.request.LessonSmallStartParam;
import net.zennoria.artedu.model.response.LessonSmallDateResponse;
import net.zennoria.artedu.model.response.LessonSmallIsStartResponse;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.lesson.LessonSmallSetDataActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallSettingActivity;
import net.zennoria.artedu.view.ECalendarLayout;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_lesson_small)
public class LessonSmallFragment extends BaseFragment {

    @ViewInject(R.id.tv_start_small_class)
    TextView startClassText;

    @ViewInject(R.id.calendarView)
    ECalendarLayout calendarView;

    @ViewInject(R.id.calendarView2)
    ECalendarLayout secondCalendarView;

    @ViewInject(R.id.sl_all_view)
    View allView;

    @ViewInject(R.id.ly_data_all_view)
    View dataView;

    @ViewInject(R.id.ly_botton_view_info)
    View infoView;

    @ViewInject(R.id.ly_botton_view_info2)
    View secondInfoView;

    @ViewInject(R.id.tv_show_content)
    TextView showContentText;

    @ViewInject(R.id.tv_show_content2)
    TextView secondShowContentText;

    @ViewInject(R.id.tv_price)
    TextView priceText;

    @ViewInject(R.id.ly_button_modify)
    LinearLayout modifyButton;

    @ViewInject(R.id.ly_button_close)
    LinearLayout closeButton;

    @ViewInject(R.id.tv_content)
    TextView contentText;

    @ViewInject(R.id.tv_close_small_class)
    TextView closeClassText;

    @ViewInject(R.id.iv_close_miage)
    ImageView closeImage;

    /**
     * Last description stored by loadLessonInfo; null until a response carries data, and handed as
     * it is to the settings screen by the modify button.
     */
    private LessonSmallIsStartResponse.LessonSmallIsStartResponse1 lessonData;

    public static Fragment newInstance(int type) {
        return new LessonSmallFragment();
    }

    /**
     * Sends a GET to close the lesson and, on success, gives the toggle the same look as a non-1
     * status in loadLessonInfo: open label, main colour, start icon and muted price colour. A
     * failed request changes nothing and shows no message, so the toggle keeps offering to close.
     */
    private void closeSmallClass() {

        HttpUtils.doGet("/private/lesson/teacher/close", null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int code, String errorCode) {

            }

            @Override
            public void onNetSuccess(ResponseString result) {
                // The close button's listener compares the label against this exact text, so the
                // two strings must stay identical.
                closeClassText.setText("打开私教课");
                closeClassText.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                closeImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_small_class_start));
                priceText.setTextColor(getActivity().getResources().getColor(R.color.color_search_text));
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Attaches every click and select handler. Both main panels start hidden, so nothing shows
     * until loadLessonInfo chooses which layout to reveal.
     */
    private void bindListeners() {
        allView.setVisibility(View.GONE);
        dataView.setVisibility(View.GONE);
        secondCalendarView.scrollToTodayDelayed();
        calendarView.setCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean b) {
                // Only selections whose flag is true open anything; other select events fall
                // through with no effect.
                if (b) {
                    Bundle bundle = new Bundle();
                    int year = calendar.getYear();
                    // The year is prefixed only for parsing, so the bundle title carries month and
                    // day with their unit characters but no year.
                    String title = calendar.getMonth() + "月" + calendar.getDay() + "日";
                    Date date = DateUtils.parseYearMonthDay(year + "年" + title);
                    int date1 = new Date().getDate();
                    // Date.getMonth is zero-based, so one is added here and taken off again below.
                    // getYear counts from 1900, which is what the deprecated three-argument
                    // constructor expects, so the rebuilt date lands on today.
                    int month = new Date().getMonth() + 1;
                    // The picked date is compared with the start of today, so today and any later
                    // date are accepted.
                    if (!date.before(new Date(new Date().getYear(), month - 1, date1))) {
                        // The day-setup screen receives the title and the parsed day in
                        // milliseconds under these two keys.
                        bundle.putString("title", title);
                        bundle.putLong("date", date.getTime());
                        LessonSmallSetDataActivity.launch(getActivity(), bundle);
                    }
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });

        // only dates after the current moment can be opened
        secondCalendarView.setCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean b) {
                if (b) {
                    Bundle bundle = new Bundle();
                    int year = calendar.getYear();
                    String title = calendar.getMonth() + "月" + calendar.getDay() + "日";
                    Date date = DateUtils.parseYearMonthDay(year + "年" + title);
                    int date1 = new Date().getDate();
                    long time = new Date().getTime();
                    int month = new Date().getMonth();
                    if (date.getTime() > time) {
                        bundle.putString("title", title);
                        bundle.putLong("date", date.getTime());
                        LessonSmallSetDataActivity.launch(getActivity(), bundle);
                    }
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });


        // This label and the one below swap the two info panels in opposite directions, so after
        // either tap exactly one of them is visible.
        showContentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondInfoView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.GONE);
            }
        });

        secondShowContentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondInfoView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
            }
        });


        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current description goes along as a Serializable under typeData so the
                // settings screen can start from it; before any successful load it is null.
                bundle.putSerializable("typeData", lessonData);
                LessonSmallSettingActivity.start(getActivity(), bundle);
            }

        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the only toggle state. The open label appears when the loaded
                // status is not 1 or after a close, so tapping it sends the open request; any
                // other text sends close.
                if (closeClassText.getText().toString().equals("打开私教课")) {
                    openSmallClass();
                } else {
                    closeSmallClass();
                }
            }
        });

        startClassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the settings screen with no bundle, unlike the modify button, which
                // passes the loaded description.
                LessonSmallSettingActivity.start(getActivity(), null);
            }
        });
    }

    /**
     * Runs on every resume. With data it stores the description, shows the data and info panels,
     * sets price, text and toggle look, then chains loadAppointmentDates. With null or empty data
     * it shows only the empty panel and hides the rest, leaving the calendars untouched.
     */
    private void loadLessonInfo() {
        HttpUtils.doGet("/private/lesson/teacher/description", null, new IHttpCallback<LessonSmallIsStartResponse>() {

            @Override
            public void onNetFail(int code, String errorCode) {
                // A failure toasts the error code and leaves every panel as it was.
                ToastUtils.show(getActivity(), errorCode);
            }

            @Override
            public void onNetSuccess(LessonSmallIsStartResponse result) {
                if (result != null && result.data != null) {
                    lessonData = result.data;
                    allView.setVisibility(View.GONE);
                    dataView.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.VISIBLE);
                    // The price is cast to int before formatting, so a fractional value such as
                    // 99.9 shows as 99 with the per-hour unit.
                    priceText.setText(((int) lessonData.price) + "元/小时");
                    contentText.setText(lessonData.desciption);
                    // Status 1 counts as open: the toggle offers to close and the price turns
                    // gold, the same look openSmallClass sets.
                    if (lessonData.status == 1) {
                        closeClassText.setText("关闭私教课");
                        closeClassText.setTextColor(getActivity().getResources().getColor(R.color.color_cate_text));
                        closeImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_small_class_close));
                        priceText.setTextColor(getActivity().getResources().getColor(R.color.gold2));
                    } else {

                        closeClassText.setText("打开私教课");
                        closeClassText.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                        closeImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_small_class_start));
                        priceText.setTextColor(getActivity().getResources().getColor(R.color.color_search_text));
                    }
                    // Appointment dates are fetched only after a description exists, so a teacher
                    // without one never reaches that endpoint.
                    loadAppointmentDates();
                } else {
                    allView.setVisibility(View.VISIBLE);
                    dataView.setVisibility(View.GONE);
                    infoView.setVisibility(View.GONE);
                    secondInfoView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Posts a new LessonSmallStartParam to open the lesson. On success it applies the same look as
     * status 1; unlike closeSmallClass, a failure toasts the error code.
     */
    private void openSmallClass() {
        HttpUtils.doPostContent(new LessonSmallStartParam(), new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int code, String errorCode) {
                ToastUtils.show(getActivity(), errorCode);
            }

            @Override
            public void onNetSuccess(ResponseString result) {
                closeClassText.setText("关闭私教课");
                closeClassText.setTextColor(getActivity().getResources().getColor(R.color.color_cate_text));
                closeImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_small_class_close));
                priceText.setTextColor(getActivity().getResources().getColor(R.color.gold2));

            }

            @Override
            public void onNetResult() {

            }
        });
    }


    /**
     * Fetches all appointment dates. A non-empty list goes to markAppointments, while a null
     * response, null data or an empty list clears both calendars.
     */
    public void loadAppointmentDates() {
        HttpUtils.doGet("/private/lesson/teacher/appointment/date", null, new IHttpCallback<LessonSmallDateResponse>() {
            @Override
            public void onNetFail(int code, String errorCode) {
                ToastUtils.show(getActivity(), errorCode);
            }

            @Override
            public void onNetSuccess(LessonSmallDateResponse result) {
                if (result != null && result.data != null && result.data.size() > 0) {
                    markAppointments(result.data);
                } else {
                    clearCalendars();
                }
            }

            @Override
            public void onNetResult() {

            }
        });

    }

    /**
     * Refreshes both calendars without handing them new data. Used when there are no appointments
     * to mark.
     */
    public void clearCalendars() {
        calendarView.refreshCalendar();
        secondCalendarView.refreshCalendar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before onResume in the lifecycle, so listeners exist and panels are hidden before
        // the first loadLessonInfo response arrives.
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means changes made in the settings or day-setup screens appear
        // when the user comes back.
        loadLessonInfo();
    }

    // appointments in the current month go to the first calendar, all others to the second
    public void markAppointments(List<LessonSmallDateResponse.LessonSmallDateResponse1> data1) {
        long time = new Date().getTime();
        // Today's year and month, like each appointment's below, come from the deprecated getters:
        // getYear plus 1900 and zero-based getMonth plus one.
        int year = new Date().getYear() + 1900;
        int month = new Date().getMonth() + 1;
        int date = new Date().getDate();
        HashMap<String, Calendar> calendarMonth = new HashMap<>();
        HashMap<String, Calendar> otherCalendarMonth = new HashMap<>();
        for (int i = 0; i < data1.size(); i++) {
            LessonSmallDateResponse.LessonSmallDateResponse1 data = data1.get(i);
            Date time1 = new Date(data.date);
            int year1 = new Date(data.date).getYear() + 1900;
            int month1 = new Date(data.date).getMonth() + 1;
            int date1 = new Date(data.date).getDate();
            // Both year and month must match. With today in month 5, an appointment in month 5 of
            // the same year goes to the first calendar, while month 5 of another year or month 6
            // goes to the second.
            if (year == year1 && month == month1) {
                // Status picks the mark colour: 1 and 2 each get their own colour and any other
                // value gets app_bg. The mark text is the same for every status.
                if (data.status == 1) {
                    // The key is the string form of a Calendar built from year, month and day. Two
                    // appointments that give the same key keep only the later one in list order.
                    calendarMonth.put(createScheme(year1, month1, date1, getActivity().getResources().getColor(R.color.c0d9962), "记").toString(), createScheme(month1, month1, date1, getActivity().getResources().getColor(R.color.c0d9962), "记"));
                } else if (data.status == 2) {
                    calendarMonth.put(createScheme(year1, month1, date1, getActivity().getResources().getColor(R.color.cd5ba00), "记").toString(), createScheme(month1, month1, date1, getActivity().getResources().getColor(R.color.cd5ba00), "记"));
                } else {
                    calendarMonth.put(createScheme(year1, month1, date1, getActivity().getResources().getColor(R.color.app_bg), "记").toString(), createScheme(month1, month1, date1, getActivity().getResources().getColor(R.color.app_bg), "记"));
                }
            } else {
                if (data.status == 1) {
                    otherCalendarMonth.put(createScheme(year1, month1, date1, getActivity().getResources().getColor(R.color.c0d9962), "记").toString(), createScheme(month1, month1, date1, getActivity().getResources().getColor(R.color.c0d9962), "记"));
                } else if (data.status == 2) {
                    otherCalendarMonth.put(createScheme(year1, month1, date1, getActivity().getResources().getColor(R.color.cd5ba00), "记").toString(), createScheme(month1, month1, date1, getActivity().getResources().getColor(R.color.cd5ba00), "记"));
                } else {
                    otherCalendarMonth.put(createScheme(year1, month1, date1, getActivity().getResources().getColor(R.color.app_bg), "记").toString(), createScheme(month1, month1, date1, getActivity().getResources().getColor(R.color.app_bg), "记"));
                }
            }

        }
        // Each calendar is set only when it has entries. A calendar with none is refreshed, as in
        // clearCalendars.
        if (calendarMonth.size() > 0) {
            calendarView.setData(calendarMonth);
        } else {
            calendarView.refreshCalendar();
        }
        if (otherCalendarMonth.size() > 0) {
            secondCalendarView.setData(otherCalendarMonth);
        } else {
            secondCalendarView.refreshCalendar();
        }
    }

    /**
     * Builds a library Calendar from the given day fields. The colour and the last argument become
     * the scheme colour and scheme text that setData uses to mark the day.
     */
    public Calendar createScheme(int year, int month, int day, int color, String lunar) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(lunar);
        return calendar;
    }


}
