/*
 * Lets a teacher add a new class to a lesson or edit an existing one, then posts it to the server.
 * onCreate reads the lesson id and an optional class entity from the launch extras and prefills
 * the form from that entity. The start-time and duration fields are filled only through
 * wheel-picker dialogs, which store the picked parts in fields. The title-bar button runs
 * validateInput; submitLesson then builds a WsClass from the form and the stored duration parts,
 * and postLessonClass sends it as an add when no entity was given or as an update otherwise. A
 * canSubmit flag blocks repeated submits until validation, price parsing or the request ends.
 */
package net.zennoria.artedu.ui.lesson;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.TimeOptions;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.request.UpdateLessonClassParam;
import net.zennoria.artedu.model.request.WsClass;
import net.zennoria.artedu.model.response.LessonHomeResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.view.WheelView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_class_add_lesson)
public class AddLessonActivity extends BaseTitleBarActivity {
    @ViewInject(R.id.add_lesson_edit_name)
    private EditText lessonNameEdit;
    @ViewInject(R.id.add_lesson_edit_time)
    private TextView startTimeView;
    @ViewInject(R.id.add_lesson_edit_duration)
    private TextView durationView;
    @ViewInject(R.id.add_lesson_rg)
    private RadioGroup freeTypeGroup;
    @ViewInject(R.id.add_lesson_rb_free)
    private RadioButton freeRadio;
    @ViewInject(R.id.add_lesson_rb_price)
    private RadioButton priceRadio;
    @ViewInject(R.id.add_lesson_edit_price)
    private EditText priceEdit;
    @ViewInject(R.id.rb_release)
    private RadioButton releaseRadio; //是否录播
    /**
     * Id of the lesson this class belongs to; it is sent both in the request body and in the URL
     * query.
     */
    private long lessonId;
    /**
     * Class being edited, or null when adding; it decides whether the form is prefilled and
     * whether the request uses addList or updateList.
     */
    private LessonLiveClassEntity classEntity;
    private ProgressDialog progressDialog;
    /**
     * Parts chosen in the start-time picker, joined in this order when OK is pressed.
     */
    private String selectedDate;
    private String selectedHour;
    private String selectedMinute;
    /**
     * Duration parts as picker strings, set by fillForm or the duration picker and read by
     * validation and submit; for a new class they stay null until the duration picker is used.
     */
    private String durationHours;
    private String durationMinutes;
    /**
     * Guards against double submission: cleared when a submit starts, and set again on a
     * validation failure, a price parse failure or when the request reports back.
     */
    private boolean canSubmit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithRightButton("编辑课", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null message means every check passed.
                String msg = validateInput();
                if (msg == null) {
                    if (canSubmit) {
                        // Cleared before submitting so a second tap during the request is ignored.
                        canSubmit = false;
                        submitLesson();
                    }
                } else {
                    canSubmit = true;
                    ToastUtils.show(AddLessonActivity.this, msg);
                }
            }
        });
        // The keys match the ones written by launch.
        lessonId = intentExtras.getLong("KEY_LESSON_ID");
        classEntity = (LessonLiveClassEntity) intentExtras.getSerializable("KEY_CLASS_ENTITY");
        fillForm();
    }

    private String validateInput() {
        String error = null;
        String lessonName = lessonNameEdit.getText().toString();
        String startTime = startTimeView.getText().toString();
        String duration = durationView.getText().toString();
        boolean isPrice = freeTypeGroup.getCheckedRadioButtonId() == priceRadio.getId();
        String price = priceEdit.getText().toString();
        // Checks run in order and only the first failing one is reported.
        if (lessonName == null || lessonName.length() == 0) {
            error = "请输入课名";
        } else if (startTime == null || startTime.length() == 0) {
            error = "请输入开课时间";
        } else if (duration == null || duration.length() == 0) {
            error = "请输入课程时长";
        } else if (DensityUtils.parseTimeMinutes(durationHours, durationMinutes) < 10) {
            error = "预告时长已超出最大最小值，请输入正确值";
        } else if (isPrice && (price == null || price.length() == 0)) {
            error = "请输入价格";
        }
        return error;
    }

    private void fillForm() {
        if (classEntity != null) {
            lessonNameEdit.setText(classEntity.title);
            // Uses the same pattern that submitLesson later extends with a year and seconds, so an
            // unchanged start time parses back.
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日HH时mm分");
            startTimeView.setText(format.format(classEntity.advanceTime));
            // advanceDuration is in minutes: for example, 135 gives 135/60f = 2.25, cast to 2, and
            // 135 % 60f = 15, so the field shows 2小时15分钟.
            durationHours = "" + (int) (classEntity.advanceDuration / 60f);
            durationMinutes = "" + (int) (classEntity.advanceDuration % 60f);
            durationView.setText(durationHours + "小时" + durationMinutes + "分钟");
            // freeType 1 means paid, matching submitLesson, which sends 1 when the price radio is
            // checked.
            if (classEntity.freeType == 1) {
                freeTypeGroup.check(priceRadio.getId());
            } else {
                freeTypeGroup.check(freeRadio.getId());
            }
            // The price is written even for free classes; validation ignores it unless paid is
            // checked.
            priceEdit.setText(String.valueOf(classEntity.price));
        }
    }

    @Event({R.id.add_lesson_edit_time, R.id.add_lesson_edit_duration})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_lesson_edit_time:
                showTimePicker();
                break;
            case R.id.add_lesson_edit_duration:
                showDurationPicker();
                break;
        }
    }

    private void showTimePicker() {
        // Preselects the first entry of each list so that pressing OK without scrolling still
        // yields a full value.
        selectedDate = (String) TimeOptions.getDayOptions().get(0);
        selectedHour = (String) TimeOptions.getAvailableHours().get(0);
        selectedMinute = (String) TimeOptions.getMinuteLabels().get(0);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_timepicker, null);
        final WheelView dateView = (WheelView) v.findViewById(R.id.timepicker_date);
        final WheelView hourView = (WheelView) v.findViewById(R.id.timepicker_hour);
        final WheelView minuteView = (WheelView) v.findViewById(R.id.timepicker_min);
        View cancelView = v.findViewById(R.id.timepicker_cancel);
        View okView = v.findViewById(R.id.timepicker_ok);
        dateView.setOffset(2);
        dateView.setItems(TimeOptions.getDayOptions());
        dateView.setSeletion(0);
        dateView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int previous, String current) {
                selectedDate = current;
                // Choosing the first day switches the hour wheel to getAvailableHours, and any
                // other day to the full hourLabels. The wheel goes back to its first entry and
                // selectedHour is reset to match, while the minute choice is kept.
                if (TimeOptions.getDayOptions().get(0).equals(current)) {
                    hourView.setOffset(2);
                    hourView.setItems(TimeOptions.getAvailableHours());
                    hourView.setSeletion(0);
                    selectedHour = (String) TimeOptions.getAvailableHours().get(0);
                } else {
                    hourView.setOffset(2);
                    hourView.setItems(TimeOptions.hourLabels);
                    hourView.setSeletion(0);
                    selectedHour = TimeOptions.hourLabels.get(0);
                }
            }
        });
        hourView.setOffset(2);
        hourView.setItems(TimeOptions.getAvailableHours());
        hourView.setSeletion(0);
        hourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int previous, String current) {
                selectedHour = current;
            }
        });
        minuteView.setOffset(2);
        minuteView.setItems(TimeOptions.getMinuteLabels());
        minuteView.setSeletion(0);
        minuteView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int previous, String current) {
                selectedMinute = current;
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).show();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitLesson can parse this only if the joined labels read like MM月dd日HH时mm分.
                // Cancelling leaves the field untouched, since only OK writes it.
                startTimeView.setText(selectedDate + selectedHour + selectedMinute);
                dialog.dismiss();
            }
        });
    }

    private void showDurationPicker() {
        // The current parts are saved because the next lines overwrite them with the wheel
        // defaults; cancel restores them so validation and submit keep the old duration.
        final String previousHours = durationHours;
        final String previousMinutes = durationMinutes;
        durationHours = TimeOptions.earlyHourOptions.get(0);
        durationMinutes = (String) TimeOptions.getMinuteOptionsPadded().get(0);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_timepicker2, null);
        final WheelView hourView = (WheelView) v.findViewById(R.id.timepicker_hour2);
        final WheelView minuteView = (WheelView) v.findViewById(R.id.timepicker_min2);
        View cancelView = v.findViewById(R.id.timepicker_cancel);
        View okView = v.findViewById(R.id.timepicker_ok);
        hourView.setOffset(2);
        hourView.setItems(TimeOptions.earlyHourOptions);
        hourView.setSeletion(0);
        hourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int previous, String current) {
                durationHours = current;
            }
        });
        minuteView.setOffset(2);
        minuteView.setItems(TimeOptions.getMinuteOptionsPadded());
        minuteView.setSeletion(0);
        minuteView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int previous, String current) {
                durationMinutes = current;
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).show();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationHours = previousHours;
                durationMinutes = previousMinutes;
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown text comes from the same fields that validation and submit read, which
                // keeps them in step.
                durationView.setText(durationHours + "小时" + durationMinutes + "分钟");
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the form again rather than reusing validateInput's values. Every early return must
     * reset canSubmit, or the button stays locked.
     */
    private synchronized void submitLesson() {
        String lessonName = lessonNameEdit.getText().toString();
        String startTime = startTimeView.getText().toString();
        String duration = durationView.getText().toString();
        boolean isPrice = freeTypeGroup.getCheckedRadioButtonId() == priceRadio.getId();
        String price = priceEdit.getText().toString();
        WsClass wc = new WsClass();
        wc.title = lessonName;
        // the picked start time has no year and no seconds, so both are added before parsing
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        try {
            // The picker text has only month, day, hour and minute, so a year and "00秒" are added
            // to fit the full pattern, the current or the next year, whichever lands nearer to now;
            // e.g. "03月05日14时30分" becomes
            // "2024年03月05日14时30分00秒" when run in that year. On a parse failure advanceTime keeps
            // its default value and the request is still sent.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            long now = System.currentTimeMillis();
            long thisYearTime = format.parse((year + "年" + startTime + "00秒").toString()).getTime();
            long nextYearTime = format.parse(((year + 1) + "年" + startTime + "00秒").toString()).getTime();
            // When run in December with a January day picked, the next-year instant is nearer, so
            // the class lands in the following year; a day one month back stays in the current
            // year.
            wc.advanceTime = Math.abs(nextYearTime - now) < Math.abs(thisYearTime - now) ? nextYearTime : thisYearTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The duration sent comes from the picker parts, not from the text field.
        wc.advanceDuration = DensityUtils.parseTimeMinutes(durationHours, durationMinutes);
        wc.freeType = isPrice ? 1 : 0;
        if (isPrice) {
            try {
                // For example, "12.5" gives 12.5, while text that Double cannot parse shows a
                // toast and aborts without sending.
                wc.price = Double.valueOf(price);
            } catch (NumberFormatException e) {
                canSubmit = true;
                ToastUtils.show(this, "请输入价格");
                return;
            }
        } else {
            wc.price = 0d;
        }
        // Every class sent from here is marked live.
        wc.isLive = 1;
        wc.isReleaseVod = releaseRadio.isChecked() ? 1 : 0;
        postLessonClass(wc);
    }

    /**
     * Starts the screen for a result; pass a null entity to add a new class, or an existing one to
     * edit it.
     */
    public static void launch(Activity activity, long lessonId, LessonLiveClassEntity entity, int requestCode) {
        Intent intent = new Intent(activity, AddLessonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_LESSON_ID", lessonId);
        bundle.putSerializable("KEY_CLASS_ENTITY", entity);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Falls back to a fixed failure text when the server message is null or empty.
     */
    private void showError(String message) {
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, "添加课程失败!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Exactly one of addList or updateList is filled, each with the single class. An update
     * carries the entity's id so the server can match it.
     */
    private void postLessonClass(WsClass wsClass) {
        UpdateLessonClassParam classParam = new UpdateLessonClassParam();
        classParam.lessonId = lessonId;
        if (classEntity == null) {
            classParam.addList = new ArrayList<>(1);
            classParam.addList.add(wsClass);
        } else {
            classParam.updateList = new ArrayList<>(1);
            wsClass.id = classEntity.id;
            classParam.updateList.add(wsClass);
        }
        // The progress dialog is created once and shown again on later submits.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "提示", "正在添加课程...");
        } else {
            progressDialog.show();
        }
        HttpUtils.doPostWithObject("/lesson/teacher/manager/updateclass?lessonId=" + lessonId, classParam,
                new IHttpCallback<LessonHomeResult>() {
                    @Override
                    public void onNetFail(int err, String msg) {
                        // Re-enables the button so the user can retry.
                        canSubmit = true;
                        showError(msg);
                    }

                    @Override
                    public void onNetResult() {
                        // Re-enables submitting and hides the progress dialog.
                        canSubmit = true;
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNetSuccess(LessonHomeResult value) {
                        // Closes the screen on success; no result data is set here.
                        finish();
                    }
                });
    }

}
