/*
 * Builds and submits a bargain activity for a lesson. onCreate reads the lesson, an optional
 * preselected class and a type flag from the extras, and initView shows prices from either the
 * lesson's packet prices or a class's group prices. The user picks a class through the select
 * screen's result, start and end times through a wheel-picker dialog, a head count and a
 * difficulty. The title button runs validateInput and then submit. submit turns the picked time
 * text into epoch milliseconds, posts a BargainRecordCreateParam and closes the screen on success.
 */
package net.zennoria.artedu.ui.bargain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.request.BargainRecordCreateParam;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.PopupHelper;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.TimeOptions;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.WheelView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bargain_record_create)
public class BargainRecordCreateActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.ly_lesson_info_view)
    LinearLayout lessonInfoView;
    @ViewInject(R.id.view_line)
    View dividerView;
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.iv_poster)
    SimpleDraweeView posterImage;
    @ViewInject(R.id.tv_price1)
    TextView price1Text;
    @ViewInject(R.id.tv_price2)
    TextView price2Text;
    @ViewInject(R.id.tv_price3)
    TextView price3Text;
    @ViewInject(R.id.tv_setting_lesson)
    TextView settingLessonText;
    @ViewInject(R.id.tv_activity_rule)
    TextView ruleText;
    @ViewInject(R.id.tv_start_time)
    TextView startTimeText;
    @ViewInject(R.id.tv_end_time)
    TextView endTimeText;
    @ViewInject(R.id.ed_setting_people_num)
    EditText peopleNumEdit;
    @ViewInject(R.id.rb_yi)
    RadioButton easyRadio;
    @ViewInject(R.id.rb_zhong)
    RadioButton mediumRadio;
    @ViewInject(R.id.rb_nan)
    RadioButton hardRadio;

    /**
     * Lesson being bargained. It is required, since initView, validateInput, submit and
     * formatPrice all read it without a null check.
     */
    private LessonLiveEntity lessonLiveEntity;
    /**
     * Chosen class. It is null until one is passed in or picked, and it is set back to null when a
     * free class is picked; for lessons without packet pricing, validateInput refuses to submit
     * while it is null.
     */
    private LessonLiveClassEntity lessonClassEntity;
    /**
     * selectedDate, selectedHour and selectedMinute hold the picker's current wheel values. They
     * are reset to each wheel's first item every time the dialog opens and are joined into the
     * time text on OK.
     */
    private String selectedDate;
    private String selectedHour;
    private String selectedMinute;
    /**
     * Read from the "type" extra. Only the value 1, together with a passed-in class, makes
     * initView show that class's prices at start.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonLiveEntity = (LessonLiveEntity) intentExtras.getSerializable("lessonLiveEntity");
        type = intentExtras.getInt("type");
        lessonClassEntity = (LessonLiveClassEntity) intentExtras.getSerializable("entity");

        setTitleWithRightButton("设置砍价", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput returns null when every check passes, otherwise the first failing
                // message. It is called a second time to get the text for the toast.
                if (validateInput() == null) {
                    submit();
                } else {
                    ToastUtils.show(activityContext, validateInput());
                }
            }
        });

        initView();
    }

    /**
     * Checks the fields in a fixed order and returns the message of the first failure, so only one
     * problem is reported per tap.
     */
    private String validateInput() {
        String result = null;
        String startTime = startTimeText.getText().toString();
        String endTime = endTimeText.getText().toString();
        String pCount = peopleNumEdit.getText().toString();
        if (startTime == null || startTime.length() < 1) {
            result = "请选择开始时间";
        } else if (endTime == null || endTime.length() < 1) {
            result = "请选择结束时间";
        } else if (pCount == null || pCount.length() < 1) {
            result = "请输入名额";
        } else if (Long.parseLong(pCount) < 1) {
            result = "请输入名额";
        } else if (lessonLiveEntity.isPakcetPrice != 1 && lessonClassEntity == null) {
            result = "请选择课节";
        }
        return result;
    }

    /**
     * Wires the clickable fields, then shows either the lesson's packet prices or the class
     * selector. When the screen was opened with type 1 and a class, that class's title and group
     * prices replace the display and the selector is hidden.
     */
    private void initView() {
        settingLessonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("lessonLiveEntity", lessonLiveEntity);
                // Request code 500 is matched in onActivityResult to receive the chosen class.
                BargainRecordSelectLessonActivity.start(activityContext, bundle, 500);
            }
        });

        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRule();
            }
        });

        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(startTimeText, 0);
            }
        });

        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(endTimeText, 1);
            }
        });

        posterImage.setImageURI(lessonLiveEntity.posterUrl);
        if (lessonLiveEntity.isPakcetPrice == 1) {
            settingLessonText.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            lessonInfoView.setVisibility(View.VISIBLE);
            titleText.setText(lessonLiveEntity.title);
            // packetPrice is parsed as a JSON array of PriceBean entries. The first three fill the
            // three price views in order; a fourth or later entry is not shown.
            List<PriceBean> priceBeenList = JSON.parseArray(lessonLiveEntity.packetPrice, PriceBean.class);
            for (int i = 0; i < priceBeenList.size(); i++) {
                PriceBean priceBean = priceBeenList.get(i);
                if (i == 0) {
                    price1Text.setText(formatPrice(priceBean.price, priceBean.dayCount));
                    price1Text.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    price2Text.setVisibility(View.VISIBLE);
                    price2Text.setText(formatPrice(priceBean.price, priceBean.dayCount));
                } else if (i == 2) {
                    price3Text.setVisibility(View.VISIBLE);
                    price3Text.setText(formatPrice(priceBean.price, priceBean.dayCount));
                }
            }
        } else {
            settingLessonText.setVisibility(View.VISIBLE);
            lessonInfoView.setVisibility(View.GONE);
        }

        // Runs after the packet branch, so with type 1 the "lesson/class" title and the group
        // prices overwrite whatever was set above.
        if (type == 1 && lessonClassEntity != null) {
            List<PriceBean> priceBeenList = JSON.parseArray(lessonClassEntity.groupPrice, PriceBean.class);
            titleText.setText(lessonLiveEntity.title + "/" + lessonClassEntity.title);
            for (int i = 0; i < priceBeenList.size(); i++) {
                PriceBean priceBean = priceBeenList.get(i);
                if (i == 0) {
                    price1Text.setText(formatPrice(priceBean.price, priceBean.dayCount));
                    price1Text.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    price2Text.setVisibility(View.VISIBLE);
                    price2Text.setText(formatPrice(priceBean.price, priceBean.dayCount));
                } else if (i == 2) {
                    price3Text.setVisibility(View.VISIBLE);
                    price3Text.setText(formatPrice(priceBean.price, priceBean.dayCount));
                }
            }

            lessonInfoView.setVisibility(View.VISIBLE);
            settingLessonText.setVisibility(View.GONE);
        }

        peopleNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputWord = s.toString().trim();

                // Example: entering 10001 clears the field and shows the range toast. The
                // setText("") call fires this watcher again with an empty string, which the length
                // check skips.
                if (inputWord != null && inputWord.length() >= 1) {
                    long num = Long.parseLong(inputWord);
                    if (num > 10000 || num < 0) {
                        peopleNumEdit.setText(""); //清楚保留 重新设置 提示 用戶
                        ToastUtils.show(activityContext, "请输入0到10000以内数字");
                    }
                }
            }
        });
    }

    /**
     * Relies on validateInput having passed. For packet-priced lessons the class id sent is the
     * lesson id itself; otherwise it is the chosen class's id.
     */
    private void submit() {
        String startTime = startTimeText.getText().toString();
        String endTime = endTimeText.getText().toString();

        BargainRecordCreateParam param = new BargainRecordCreateParam();
        if (lessonLiveEntity.isPakcetPrice == 1) {
            param.classId = lessonLiveEntity.id;
        } else {
            param.classId = lessonClassEntity.id;
        }
        param.type = 0;
        param.lessonId = (lessonLiveEntity.id);

        // The picker text must fill the part of this pattern after the year and before the
        // seconds. For example, "03月05日14时30分" becomes the current year + "年03月05日14时30分00秒"
        // before parsing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        try {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            StringBuilder startBuilder = new StringBuilder();
            startBuilder.append(year).append("年");
            // The current year is used; a month earlier than the current month lies past New
            // Year's Eve and is moved into the next year below.
            startBuilder.append(startTime);
            startBuilder.append("00秒");

            StringBuilder endBuilder = new StringBuilder();
            endBuilder.append(year).append("年");
            endBuilder.append(endTime);
            endBuilder.append("00秒");

            Date startDate = DateUtils.nextYearIfPast(sdf.parse(startBuilder.toString()));
            Date endDate = DateUtils.nextYearIfPast(sdf.parse(endBuilder.toString()));

            param.startTime = startDate.getTime();
            param.endTime = endDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Equal start and end times are turned down too, so the end must fall strictly after the
        // start.
        if (param.endTime <= param.startTime) {
            ToastUtils.show(activityContext, "结束时间不能小于开始时间");
            return;
        }

        // Difficulty is 0, 1 or 2, taken from whichever radio button is checked. With none
        // checked, submit stops with a toast, so the initial 1 is never sent on its own.
        int degree = 1;
        if (easyRadio.isChecked()) {
            degree = 0;
        } else if (mediumRadio.isChecked()) {
            degree = 1;
        } else if (hardRadio.isChecked()) {
            degree = 2;
        } else {
            ToastUtils.show(activityContext, "请选择难度");
            return;
        }

        param.degree = degree;
        // validateInput has already required a count of at least 1, and the text watcher clears
        // values above 10000.
        param.pCount = Integer.parseInt(peopleNumEdit.getText().toString());
        // On success a toast confirms and the screen closes. On failure the server message is
        // shown and the form stays open for another attempt.
        HttpUtils.doPostContent(param, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int errCode, String errMsg) {
                ToastUtils.show(activityContext, errMsg);
            }

            @Override
            public void onNetSuccess(ResponseString data) {
                ToastUtils.show(activityContext, "提交成功");
                finish();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Fetches the rule text from the server on each tap and shows it in a popup. A failed request
     * shows nothing.
     */
    private void showRule() {
        HttpUtils.doGet("/lesson/bargain/get/bargain/rule", null, new IHttpCallback<ResponseString>() {

            @Override
            public void onNetFail(int errCode, String errMsg) {

            }

            @Override
            public void onNetSuccess(ResponseString data) {
                PopupHelper.getInstance().showActivityRulesPopup(activityContext, data.data);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Only results that carry data are handled, so a selection closed without data keeps the
     * current class and prices. The three price views are hidden first so that a class with fewer
     * prices leaves no old ones showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (500 == requestCode) {
                //被选中的课节
                price1Text.setVisibility(View.GONE);
                price2Text.setVisibility(View.GONE);
                price3Text.setVisibility(View.GONE);
                lessonClassEntity = (LessonLiveClassEntity) data.getSerializableExtra("lessonLiveClassEntity");
                // freeType 0 marks a free class. It is turned down with a toast and the
                // selection is cleared, so validateInput blocks it.
                if (lessonClassEntity.freeType == 0) {
                    ToastUtils.show(activityContext, "免费课不能设置砍价");
                    lessonClassEntity = null;
                } else {
                    // Marks the chosen class in the lesson's classList with its isTrue value and
                    // clears the flag on every other class. The lesson object, which is sent again
                    // when the selector is reopened, then carries the current choice.
                    for (int i = 0; i < lessonLiveEntity.classList.size(); i++) {
                        LessonLiveClassEntity temp = lessonLiveEntity.classList.get(i);
                        if (temp.id == lessonClassEntity.id) {
                            temp.isTrue = lessonClassEntity.isTrue;
                        } else {
                            temp.isTrue = false;
                        }
                    }

                    List<PriceBean> priceBeenList = JSON.parseArray(lessonClassEntity.groupPrice, PriceBean.class);
                    titleText.setText(lessonLiveEntity.title + "/" + lessonClassEntity.title);
                    for (int i = 0; i < priceBeenList.size(); i++) {
                        PriceBean priceBean = priceBeenList.get(i);
                        if (i == 0) {
                            price1Text.setText(formatPrice(priceBean.price, priceBean.dayCount));
                            price1Text.setVisibility(View.VISIBLE);
                        } else if (i == 1) {
                            price2Text.setVisibility(View.VISIBLE);
                            price2Text.setText(formatPrice(priceBean.price, priceBean.dayCount));
                        } else if (i == 2) {
                            price3Text.setVisibility(View.VISIBLE);
                            price3Text.setText(formatPrice(priceBean.price, priceBean.dayCount));
                        }
                    }

                    // The class poster replaces the lesson poster set in initView.
                    posterImage.setImageURI(lessonClassEntity.posterUrl);
                    lessonInfoView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Launches through BaseActivity.startActivityIfNetworkAvailable with the caller's bundle. The
     * bundle must hold "lessonLiveEntity" and may also hold "type" and "entity".
     */
    public static void start(Context ctx, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(true, ctx, bundle, BargainRecordCreateActivity.class);
    }

    /**
     * Builds a new three-wheel dialog on every call. The selected values are reset to each wheel's
     * first item first, so pressing OK without scrolling writes the first date, the first
     * available hour and the first minute. The type parameter only picks the dialog title and
     * hides the field of the same name.
     */
    private void showTimePicker(final TextView textView, int type) {
        selectedDate = TimeOptions.dayOptions.get(0);
        selectedHour = (String) TimeOptions.getAvailableHours().get(0);
        selectedMinute = (String) TimeOptions.getMinuteLabels().get(0);
        View view = LayoutInflater.from(BargainRecordCreateActivity.this).inflate(R.layout.dialog_timepicker, null);
        final WheelView date = (WheelView) view.findViewById(R.id.timepicker_date);
        final WheelView hour = (WheelView) view.findViewById(R.id.timepicker_hour);
        final WheelView min = (WheelView) view.findViewById(R.id.timepicker_min);
        View cancel = view.findViewById(R.id.timepicker_cancel);
        View ok = view.findViewById(R.id.timepicker_ok);
        TextView titleText = (TextView) view.findViewById(R.id.iv_title);

        if (type == 0) {
            titleText.setText("请选择活动开始时间");
        } else {
            titleText.setText("请选择活动结束时间");
        }

        date.setOffset(2);
        date.setItems(TimeOptions.dayOptions);
        date.setSeletion(0);
        date.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedDate = item;
                // the first date is today, which only offers the hours still left
                if (TimeOptions.dayOptions.get(0).equals(item)) {
                    hour.setOffset(2);
                    hour.setItems(TimeOptions.getAvailableHours());
                    hour.setSeletion(0);
                } else {
                    // A later day offers the full hour list, and selectedHour is reset to its
                    // first entry so it matches the reset wheel.
                    hour.setOffset(2);
                    hour.setItems(TimeOptions.hourLabels);
                    hour.setSeletion(0);
                    selectedHour = TimeOptions.hourLabels.get(0);
                }
            }
        });

        hour.setOffset(2);
        hour.setItems(TimeOptions.getAvailableHours());
        hour.setSeletion(0);
        hour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedHour = item;
            }
        });

        min.setOffset(2);
        min.setItems(TimeOptions.getMinuteLabels());
        min.setSeletion(0);
        min.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedMinute = item;
            }
        });

        // The dialog is built and shown in one step. The cancel and OK listeners below both
        // dismiss this same instance.
        final AlertDialog dialog = new AlertDialog.Builder(BargainRecordCreateActivity.this).setView(view).show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three labels are joined with no separator. This joined text is what submit
                // later prefixes with the year and parses.
                textView.setText(selectedDate + selectedHour + selectedMinute);
                dialog.dismiss();
            }
        });
    }

    /**
     * The price string comes from f_2.a. Packet-priced lessons get "元/套/" before the day count,
     * others only "元/". For example, a 30-day entry ends in "元/套/30天" for a packet lesson and
     * "元/30天" otherwise.
     */
    public String formatPrice(float price, int daycount) {
        String priceStr = f_2.a(price);
        if (lessonLiveEntity.isPakcetPrice == 1) {
            return priceStr + "元/套/" + daycount + "天";
        }

        return priceStr + "元/" + daycount + "天";
    }
}
