/*
 * Collects a new scholarship rule for one lesson, made of a start time, an end time and a ratio
 * percentage, and posts it to the server. Two wheel-picker dialogs write their chosen date, hour
 * and minute strings into the start and end text views. A text watcher keeps the ratio input to at
 * most two decimals and no more than 100. Pressing submit runs validateInput, and only when it
 * returns null does submitRule turn the picked strings into timestamps, refuse an end that is not
 * after the start, divide the ratio by 100 and post it; a successful post shows the server message
 * and closes the screen.
 */
package net.zennoria.artedu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.TimeOptions;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.WheelView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加课程的奖学规则
 */
@ContentView(R.layout.activity_lesson_reward_add)
public class LessonRewardAddActivity extends BaseTitleBarActivity {
    /**
     * Read from the launching intent in onCreate and sent with the new rule.
     */
    private long lessonId;

    @ViewInject(R.id.tv_guize)
    private TextView ruleText;
    @ViewInject(R.id.add_lesson_edit_time)
    private TextView startTimeText;
    @ViewInject(R.id.add_lesson_edit_duration)
    private TextView endTimeText;
    @ViewInject(R.id.tv_zhekou_num2)
    private EditText ratioInput;
    @ViewInject(R.id.title_bar_right)
    private TextView submitButton;

    /**
     * Returns the first error message in field order (start, end, ratio), or null when all three
     * are filled and the ratio parses above zero; for example "0" or "0.00" yields the ratio
     * message.
     */
    private String validateInput() {
        String startTime = startTimeText.getText().toString();
        String endTime = endTimeText.getText().toString();
        String ratioStr = ratioInput.getText().toString().trim();
        if (startTime == null || startTime.length() < 1) {
            return "请选择开始时间";
        }
        if (endTime == null || endTime.length() < 1) {
            return "请选择结束时间";
        }
        if (ratioStr == null || ratioStr.length() < 1) {
            return "请输入奖学比例";
        } else {
            if (Float.parseFloat(ratioStr) <= 0) {
                return "请输入奖学比例";
            }
        }
        return null;
    }

    /**
     * xUtils binds this handler to both time fields, so tapping one opens the matching picker
     * dialog.
     */
    @Event({R.id.add_lesson_edit_duration, R.id.add_lesson_edit_time})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_lesson_edit_time:
                showStartTimePicker();
                break;
            case R.id.add_lesson_edit_duration:
                showEndTimePicker();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        submitButton.setText("提交");
        submitButton.setTextColor(activityContext.getResources().getColor(R.color.main_color));
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before submitRule, so submitRule can assume all three fields are
                // filled and the ratio is above zero.
                String formError = validateInput();
                if (formError == null) {
                    submitRule();
                } else {
                    ToastUtils.show(activityContext, formError);
                }
            }
        });
        ratioInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the text to two digits after the point: for "12.345", 6 − 1 − 2 = 3 digits
                // follow the point at index 2, so the text is cut at index 2 + 2 + 1 = 5, giving
                // "12.34". Setting the text fires this watcher again, but then only 2 digits
                // follow and nothing changes.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        ratioInput.setText(s);
                        // Moving the selection to the end keeps the cursor after the last kept
                        // digit.
                        ratioInput.setSelection(s.length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input, including the empty text set after a value over 100, is left alone.
                String content = s.toString().trim();
                if (content == null || content.length() < 1) {
                    return;
                }
                // substring(0) is the whole string, so this matches exactly "." and turns it into
                // "0." with the cursor after the point.
                if (content.trim().substring(0).equals(".")) {
                    content = "0" + content;
                    ratioInput.setText(content);
                    ratioInput.setSelection(2);
                    return;
                }

                // A leading point such as ".5" becomes "0.5"; selection 2 puts the cursor right
                // after "0.", not at the end.
                if (content.substring(0, 1).equals(".")) {
                    content = "0" + content;
                    ratioInput.setText(content);
                    ratioInput.setSelection(2);
                    return;
                }
                // Values above 100 are cleared, while 100 itself is kept, since submitRule divides
                // the percentage by 100 into a fraction of at most 1.
                if (Float.parseFloat(content) > 100) {
                    ToastUtils.show(activityContext, "奖学比例应小于等于100%");
                    ratioInput.setText("");
                }
            }
        });
    }

    /**
     * Builds a three-wheel dialog whose date, hour and minute choices cascade: each change resets
     * the wheels after it to their first entry.
     */
    private void showStartTimePicker() {
        View item = LayoutInflater.from(this).inflate(R.layout.dialog_timepicker, null);
        final WheelView dateWheel = (WheelView) item.findViewById(R.id.timepicker_date);
        final WheelView hourWheel = (WheelView) item.findViewById(R.id.timepicker_hour);
        final WheelView minWheel = (WheelView) item.findViewById(R.id.timepicker_min);
        View cancelButton = item.findViewById(R.id.timepicker_cancel);
        View confirmButton = item.findViewById(R.id.timepicker_ok);

        TextView titleText = (TextView) item.findViewById(R.id.iv_title);
        titleText.setText("请选择开始时间");

        dateWheel.setOffset(1);
        dateWheel.setItems(TimeOptions.getDayOptions());
        dateWheel.setSeletion(0);
        dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String items) {
                // The first date entry uses the lists from getAvailableHours and
                // getAvailableMinutes, while any other date uses the full hourLabels and
                // getMinuteLabels lists.
                if (dateWheel.getSeletedIndex() == 0) {
                    hourWheel.setOffset(1);
                    hourWheel.setItems(TimeOptions.getAvailableHours());
                    hourWheel.setSeletion(0);
                    minWheel.setItems(TimeOptions.getAvailableMinutes());
                    minWheel.setOffset(1);
                    minWheel.setSeletion(0);
                } else {
                    hourWheel.setOffset(1);
                    hourWheel.setItems(TimeOptions.hourLabels);
                    hourWheel.setSeletion(0);
                    minWheel.setItems(TimeOptions.getMinuteLabels());
                    minWheel.setOffset(1);
                    minWheel.setSeletion(0);
                }
            }
        });
        hourWheel.setOffset(1);
        hourWheel.setItems(TimeOptions.getAvailableHours());
        hourWheel.setSeletion(0);
        hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String items) {
                // Minutes stay on getAvailableMinutes only when both the first date and the first
                // hour are selected; any later hour or date offers every minute label.
                if (dateWheel.getSeletedIndex() == 0) {
                    if (hourWheel.getSeletedIndex() == 0) {
                        minWheel.setItems(TimeOptions.getAvailableMinutes());
                    } else {
                        minWheel.setItems(TimeOptions.getMinuteLabels());
                    }
                } else {
                    minWheel.setItems(TimeOptions.getMinuteLabels());
                }
                minWheel.setOffset(1);
                minWheel.setSeletion(0);
            }
        });
        minWheel.setOffset(1);
        minWheel.setItems(TimeOptions.getAvailableMinutes());
        minWheel.setSeletion(0);
        minWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String items) {

            }
        });

        // show() builds and displays the dialog in one call, and the button listeners added
        // afterwards keep it as a final reference so they can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(item).show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three selected strings are joined as they are. submitRule later puts a year
                // in front and parses the result, so together they must match the MM月dd日HH时mm分
                // part of its pattern.
                String e = dateWheel.getSeletedItem() + hourWheel.getSeletedItem() + minWheel.getSeletedItem();
                startTimeText.setText(e);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same cascade as showStartTimePicker, differing only in the dialog title and in writing the
     * result to endTimeText.
     */
    private void showEndTimePicker() {
        View item = LayoutInflater.from(this).inflate(R.layout.dialog_timepicker, null);
        final WheelView dateWheel = (WheelView) item.findViewById(R.id.timepicker_date);
        final WheelView hourWheel = (WheelView) item.findViewById(R.id.timepicker_hour);
        final WheelView minWheel = (WheelView) item.findViewById(R.id.timepicker_min);
        View cancelButton = item.findViewById(R.id.timepicker_cancel);
        View confirmButton = item.findViewById(R.id.timepicker_ok);

        TextView titleText = (TextView) item.findViewById(R.id.iv_title);
        titleText.setText("请选择结束时间");

        dateWheel.setOffset(1);
        dateWheel.setItems(TimeOptions.getDayOptions());
        dateWheel.setSeletion(0);
        dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String items) {
                if (dateWheel.getSeletedIndex() == 0) {
                    hourWheel.setOffset(1);
                    hourWheel.setItems(TimeOptions.getAvailableHours());
                    hourWheel.setSeletion(0);
                    minWheel.setItems(TimeOptions.getAvailableMinutes());
                    minWheel.setOffset(1);
                    minWheel.setSeletion(0);
                } else {
                    hourWheel.setOffset(1);
                    hourWheel.setItems(TimeOptions.hourLabels);
                    hourWheel.setSeletion(0);
                    minWheel.setItems(TimeOptions.getMinuteLabels());
                    minWheel.setOffset(1);
                    minWheel.setSeletion(0);
                }
            }
        });
        hourWheel.setOffset(1);
        hourWheel.setItems(TimeOptions.getAvailableHours());
        hourWheel.setSeletion(0);
        hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String items) {
                if (dateWheel.getSeletedIndex() == 0) {
                    if (hourWheel.getSeletedIndex() == 0) {
                        minWheel.setItems(TimeOptions.getAvailableMinutes());
                    } else {
                        minWheel.setItems(TimeOptions.getMinuteLabels());
                    }
                } else {
                    minWheel.setItems(TimeOptions.getMinuteLabels());
                }
                minWheel.setOffset(1);
                minWheel.setSeletion(0);
            }
        });
        minWheel.setOffset(1);
        minWheel.setItems(TimeOptions.getAvailableMinutes());
        minWheel.setSeletion(0);
        minWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String items) {

            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(item).show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String e = dateWheel.getSeletedItem() + hourWheel.getSeletedItem() + minWheel.getSeletedItem();
                endTimeText.setText(e);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the request from the already validated fields and posts it; an end time not later
     * than the start stops before any request is sent.
     */
    private void submitRule() {
        String startTime = startTimeText.getText().toString();
        String endTime = endTimeText.getText().toString();
        String ratioStr = ratioInput.getText().toString().trim();

        HashMap<String, Object> paramsMap = new HashMap<>();
        // The input is a percentage, so 15 becomes 0.15, the same fraction the rule screen
        // multiplies back by 100 for display.
        float ratio = Float.parseFloat(ratioStr) / 100;
        paramsMap.put("lessonId", lessonId);
        paramsMap.put("ratio", ratio);

        // Full pattern the built string must match: the current year, the picked MM月dd日HH时mm分 text
        // and a fixed 00秒.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        try {
            Calendar calendar = Calendar.getInstance();
            StringBuilder sdate = new StringBuilder();
            // The year comes from the current calendar; a month earlier than the current month
            // lies past the new year and is moved into the next year.
            sdate.append(calendar.get(Calendar.YEAR) + "年");
            sdate.append(startTime).append("00秒");
            Date startDate = DateUtils.nextYearIfPast(sdf.parse(sdate.toString()));
            sdate = new StringBuilder();
            sdate.append(calendar.get(Calendar.YEAR) + "年");
            sdate.append(endTime).append("00秒");
            Date endDate = DateUtils.nextYearIfPast(sdf.parse(sdate.toString()));
            // Equal times are refused too, and since both carry 00 seconds and minute choices, an
            // accepted rule spans at least one minute.
            if (endDate.getTime() <= startDate.getTime()) {
                ToastUtils.show(activityContext, "结束时间必须大于开始时间");
                return;
            }
            // Times are sent as epoch milliseconds from Date.getTime.
            paramsMap.put("startTime", startDate.getTime());
            paramsMap.put("endTime", endDate.getTime());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        HttpUtils.doPost("/lesson/scholar/add/rule", paramsMap, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetSuccess(ResponseString response) {
                ToastUtils.show(activityContext, response.msg);
                // Finishing returns to the launching screen; when that is LessonRewardActivity,
                // its onResume reloads the lesson's rule.
                finish();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * 拉取规则
     */
    public void loadRule() {
        // Same request as the rule screen makes: the rule description returned as a string is put
        // into ruleText.
        HttpUtils.doGet("/lesson/scholar/rule", null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetSuccess(ResponseString response) {
                ruleText.setText(response.data);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lessonId must be present in the launching extras, as LessonRewardActivity puts it there
        // before launching this screen.
        lessonId = intentExtras.getLong("lessonId");
        setTitle("编辑奖学活动");
        initViews();
        loadRule();
    }

    public static void launch(Context ctx, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(false, ctx, bundle, LessonRewardAddActivity.class);
    }
}
