/*
 * Edits one class of a lesson, or adds a new one when no class entity is passed, and posts it to
 * the server. onCreate reads the extras, starts the async price-rule request and fills the form;
 * applyPriceRules later builds one price row per day count. The confirm button runs validateInput,
 * then saveLesson, which turns the form into a WsClass for uploadClass. submitFlag, shared by
 * these steps, blocks a second submit until a step resets it. priceViews collects the rows the
 * user has ticked, through the onCheckedChange callback.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.TimeOptions;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.request.AddLessonPriceParamBean;
import net.zennoria.artedu.model.request.UpdateLessonClassParam;
import net.zennoria.artedu.model.request.WsClass;
import net.zennoria.artedu.model.response.LessonHomeResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonPricingDay;
import net.zennoria.artedu.model.response.PriceInfoResponse;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.view.LessonEditextPrice;
import net.zennoria.artedu.view.WheelView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_class_add_lesson2)
public class AddLessonActivity2 extends BaseTitleBarActivity implements CompoundButton.OnCheckedChangeListener, LessonEditextPrice.CheckedListener {

    @ViewInject(R.id.add_lesson_edit_name)
    private EditText nameEdit;
    @ViewInject(R.id.add_lesson_edit_time)
    private TextView timeText;
    @ViewInject(R.id.add_lesson_edit_duration)
    private TextView durationText;

    @ViewInject(R.id.tv_taokedingjia)
    private TextView packagePriceText;

    @ViewInject(R.id.ty_type_tishi)
    private TextView priceTipText;
    @ViewInject(R.id.ty_type_tishi2)
    private TextView priceTipText2;
    @ViewInject(R.id.add_lesson_rb_free)
    private CheckBox freeCheckBox;
    @ViewInject(R.id.add_lesson_rb_price)
    private CheckBox priceCheckBox;
    @ViewInject(R.id.rb_dianboke)
    private RadioButton liboclassRadio;
    @ViewInject(R.id.rb_zhiboke)
    private RadioButton livingclassRadio;
    @ViewInject(R.id.all_pay_view)
    private LinearLayout allPayLayout;

    @ViewInject(R.id.ly_select_pay_type)
    private LinearLayout lyPayType;

    /**
     * Target lesson id; sent both in the request body and in the updateclass query string.
     */
    private long lessonId;
    /**
     * Class being edited; null means add mode, which decides between addList and updateList in
     * uploadClass.
     */
    private LessonLiveClassEntity mClassEntity;
    /**
     * Parent lesson; must be present in the extras, because fillFields and saveLesson read
     * isPakcetPrice from it without a null check.
     */
    private LessonLiveEntity mLessonEntity;
    private ProgressDialog progressDialog;
    /**
     * True while a submit may start; cleared before saveLesson and set again on every early
     * return, validation failure and network completion.
     */
    private boolean submitFlag = true;
    /**
     * Keyed by day count, so TreeMap iteration lays out the price rows in ascending day-count
     * order; a null value means no saved price for that day count.
     */
    private TreeMap<Long, Float> priceMap = new TreeMap<>();
    /**
     * Price rows currently ticked, kept in the order they were ticked; saveLesson sends them in
     * that order.
     */
    private List<LessonEditextPrice> priceViews = new ArrayList<>();

    /**
     * Returns the first user-facing error message, or null when the form can be submitted; checks
     * run top to bottom, so only one message is shown at a time.
     */
    private String validateInput() {
        String name = nameEdit.getText().toString();
        String time = timeText.getText().toString();
        String duration = durationText.getText().toString();
        priceCheckBox.isChecked();
        if (name == null || name.length() == 0) {
            return "请输入课名";
        }
        if (time == null || time.length() == 0) {
            return "请输入开课时间";
        }
        if (duration == null || duration.length() == 0) {
            return "请输入课程时长";
        }
        // The duration text is expected in the "H小时M分钟" form written by showDurationPicker and
        // fillFields; e.g. "1小时30分钟" splits into "1" and "30".
        String hours = duration.split("小时")[0];
        String min = duration.split("小时")[1].split("分钟")[0];
        // A combined duration under 2 minutes, such as 0 hours 0 minutes or 0 hours 1 minute, is
        // rejected.
        if (DensityUtils.parseTimeMinutes(hours, min) < 2) {
            return "预告时长已超出最大最小值，请输入正确值";
        }
        if (!liboclassRadio.isChecked() && !livingclassRadio.isChecked()) {
            return "请选择课程类型";
        }
        return null;
    }

    /**
     * Copies mClassEntity into the widgets when editing, then sets up the pricing area from the
     * lesson's packet flag. It is also re-run after the package-price screen returns, which resets
     * the widgets to the entity's values again.
     */
    private void fillFields() {
        if (mClassEntity != null) {
            nameEdit.setText(mClassEntity.title);
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日HH时mm分");
            timeText.setText(format.format(mClassEntity.advanceTime));
            // Splits advanceDuration minutes into hours and remainder; e.g. 135 gives "2" and
            // "15", shown as "2小时15分钟".
            String hour = ((int) (mClassEntity.advanceDuration / 60.0f)) + "";//小时
            String min = ((int) (mClassEntity.advanceDuration % 60.0f)) + "";
            durationText.setText(hour + "小时" + min + "分钟");

            if (mClassEntity.isLive == 0) {
                liboclassRadio.setChecked(true);
            } else {
                livingclassRadio.setChecked(true);
            }
            if (mClassEntity.freeType == 0) {
                freeCheckBox.setChecked(true);
                priceCheckBox.setChecked(false);
            } else {
                freeCheckBox.setChecked(false);
                priceCheckBox.setChecked(true);
            }
        }
        // Listeners are attached after the boxes are set above, so the initial programmatic
        // setChecked calls do not reach onCheckedChanged.
        freeCheckBox.setOnCheckedChangeListener(this);
        priceCheckBox.setOnCheckedChangeListener(this);

        // With packet pricing set, the free/paid choice is hidden, and saveLesson then skips
        // per-class pricing entirely.
        if (mLessonEntity.isPakcetPrice == 1) {//课程已经设置打包价格
            lyPayType.setVisibility(View.GONE);//不允许选择，全部变为打包价格
            priceTipText.setText("该课程已设置整套出售，不能再修改为单课节出售，且一旦修改课程价格，7天内不可再次变更。");
            priceTipText.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            priceTipText2.setVisibility(View.GONE);
        } else {//正常
            priceTipText.setText("请选择免费或给本课节定价（每7天可修改1次）");
            priceTipText.setTextColor(activityContext.getResources().getColor(R.color.color_cate_text));
            priceTipText2.setVisibility(View.VISIBLE);
            lyPayType.setVisibility(View.VISIBLE);
        }

        packagePriceText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", mLessonEntity);
                // Request code 500 is matched in onActivityResult, which reads the returned packet
                // flag.
                navigateForResult(LessonPackagePriceActivity.class, bundle, 500);
            }
        });
    }


    @Event(value = {R.id.add_lesson_edit_time, R.id.add_lesson_edit_duration})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_lesson_edit_time:
                showTimePicker();
                break;
            case R.id.add_lesson_edit_duration:
                showDurationPicker();
                break;
        }
    }

    /**
     * Requests the non-packet price rules; only a non-empty list reaches applyPriceRules, so no
     * price rows are built on failure or an empty reply.
     */
    private void loadPriceRules() {
        HttpUtils.doGet("/lesson/teacher/manager/lesson/price/rule?isPacket=0", null, new IHttpCallback<PriceInfoResponse>() {
            @Override
            public void onNetFail(int errCode, String errMsg) {
                ToastUtils.show(activityContext, errMsg);
            }

            @Override
            public void onNetSuccess(PriceInfoResponse data) {

                if (data != null && data.data != null && data.data.size() > 0) {
                    applyPriceRules(data.data);
                } else {
                    ToastUtils.show(activityContext, "课程价格列表异常");
                }
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /**
     * Builds a three-wheel start-time dialog (day, hour, minute) and writes the chosen text into
     * timeText on OK.
     */
    private void showTimePicker() {
        View timepickerView = LayoutInflater.from(this).inflate(R.layout.dialog_timepicker, null);
        TextView tvTitle = timepickerView.findViewById(R.id.iv_title);
        tvTitle.setText("选择开课时间");
        final WheelView dateWV = (WheelView) timepickerView.findViewById(R.id.timepicker_date);
        final WheelView hourWV = (WheelView) timepickerView.findViewById(R.id.timepicker_hour);
        final WheelView minWV = (WheelView) timepickerView.findViewById(R.id.timepicker_min);
        View cancelTV = timepickerView.findViewById(R.id.timepicker_cancel);
        View okTV = timepickerView.findViewById(R.id.timepicker_ok);

        dateWV.setOffset(1);
        // The dialog opens on the first day, so the hour and minute wheels below start with the
        // restricted "available" lists.
        dateWV.setItems(TimeOptions.getDayOptions());
        dateWV.setSeletion(0);
        dateWV.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Only the first day option gets the restricted hour and minute lists; any other
                // day gets the full labels. Both wheels are reset to index 0 because their item
                // lists change.
                if (dateWV.getSeletedIndex() == 0) {
                    hourWV.setOffset(1);
                    hourWV.setItems(TimeOptions.getAvailableHours());
                    hourWV.setSeletion(0);

                    minWV.setItems(TimeOptions.getAvailableMinutes());
                    minWV.setOffset(1);
                    minWV.setSeletion(0);
                } else {
                    hourWV.setOffset(1);
                    hourWV.setItems(TimeOptions.hourLabels);
                    hourWV.setSeletion(0);

                    minWV.setItems(TimeOptions.getMinuteLabels());
                    minWV.setOffset(1);
                    minWV.setSeletion(0);
                }
            }
        });

        hourWV.setOffset(1);
        hourWV.setItems(TimeOptions.getAvailableHours());
        hourWV.setSeletion(0);
        hourWV.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                // Minutes are restricted only when both the first day and the first hour are
                // selected; in every other case the full minute labels apply.
                if (dateWV.getSeletedIndex() == 0) {
                    if (hourWV.getSeletedIndex() == 0) {
                        minWV.setItems(TimeOptions.getAvailableMinutes());
                    } else {
                        minWV.setItems(TimeOptions.getMinuteLabels());
                    }
                } else {
                    minWV.setItems(TimeOptions.getMinuteLabels());
                }
                minWV.setOffset(1);
                minWV.setSeletion(0);
            }
        });
        minWV.setOffset(1);
        minWV.setItems(TimeOptions.getAvailableMinutes());
        minWV.setSeletion(0);
        minWV.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(timepickerView).show();
        cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The concatenated items must read like "MM月dd日HH时mm分", because saveLesson
                // prefixes the year and parses this text with that pattern.
                timeText.setText(dateWV.getSeletedItem() + hourWV.getSeletedItem() + minWV.getSeletedItem());
                dialog.dismiss();
            }
        });
    }

    /**
     * Two-wheel dialog for the planned duration; the OK text "H小时M分钟" is the exact form that
     * validateInput and saveLesson split on.
     */
    private void showDurationPicker() {
        View timepickerView2 = LayoutInflater.from(this).inflate(R.layout.dialog_timepicker2, null);
        final WheelView hourWV = (WheelView) timepickerView2.findViewById(R.id.timepicker_hour2);
        final WheelView minWV = (WheelView) timepickerView2.findViewById(R.id.timepicker_min2);
        View cancelTV = timepickerView2.findViewById(R.id.timepicker_cancel);
        View okTV = timepickerView2.findViewById(R.id.timepicker_ok);
        TextView tvTitle = timepickerView2.findViewById(R.id.iv_title);
        tvTitle.setText("选择计划授课时长");
        hourWV.setOffset(2);//偏移2
        hourWV.setItems(TimeOptions.earlyHourOptions);
        hourWV.setSeletion(0);
        hourWV.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });

        minWV.setOffset(2);
        minWV.setItems(TimeOptions.getMinuteOptionsPadded());
        minWV.setSeletion(0);
        minWV.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(timepickerView2).show();
        cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                durationText.setText(hourWV.getSeletedItem() + "小时" + minWV.getSeletedItem() + "分钟");
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a WsClass from the form and hands it to uploadClass. When the lesson uses packet
     * pricing, dayPrice stays null and freeType is sent as 0. Every early return resets submitFlag
     * so the confirm button works again.
     */
    private synchronized void saveLesson() {
        String name = nameEdit.getText().toString();
        String time = timeText.getText().toString();
        String duration = durationText.getText().toString();
        List<AddLessonPriceParamBean> dayPrice = null;
        int isPayShow = 0;
        if (mLessonEntity.isPakcetPrice != 1) {//课时定价才走这里
            if (priceCheckBox.isChecked()) {//收费
                // Paid mode needs at least one ticked price row.
                if (priceViews == null || priceViews.size() < 1) {
                    submitFlag = true;
                    ToastUtils.show(activityContext, "请设置价格");
                    return;
                }
                dayPrice = new ArrayList<AddLessonPriceParamBean>();
                for (int i = 0; i < priceViews.size(); i++) {
                    LessonEditextPrice p = priceViews.get(i);
                    AddLessonPriceParamBean bean = p.getData();
                    // A row that yields no bean aborts the whole save without sending anything.
                    if (bean == null) {
                        submitFlag = true;
                        return;
                    }
                    dayPrice.add(bean);
                }
                isPayShow = 1;
            } else {//免费
                // Both boxes unchecked also lands here, since onCheckedChanged never re-checks a
                // box.
                isPayShow = 0;
            }
        }
        WsClass ulc = new WsClass();
        ulc.title = name;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Calendar calendar = Calendar.getInstance();
        try {
            // The year is not part of the displayed time, so the current year is prefixed and
            // "00秒" appended to match the "yyyy年MM月dd日HH时mm分ss秒" pattern. A month earlier than
            // the current one is taken to fall in the next calendar year, unless it is the edited
            // class's own unchanged time. On a parse failure advanceTime is left unset and the
            // save still proceeds.
            Date date = format.parse(calendar.get(Calendar.YEAR) + "年" + time + "00秒");
            ulc.advanceTime = DateUtils.nextYearIfPast(date).getTime();
            if (mClassEntity != null && time.equals(new SimpleDateFormat("MM月dd日HH时mm分").format(mClassEntity.advanceTime))) {
                ulc.advanceTime = mClassEntity.advanceTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String hour = duration.split("小时")[0];
        String min = duration.split("小时")[1].split("分钟")[0];
        // Example: "1小时30分钟" gives hour "1" and min "30", which DensityUtils.parseTimeMinutes
        // combines into the minute count stored on the class.
        ulc.advanceDuration = DensityUtils.parseTimeMinutes(hour, min);
        ulc.freeType = isPayShow;
        if (ulc.freeType == 1) {//给本课节定价
            // The ticked rows are serialized as a JSON array only for paid classes; free classes
            // send no groupPrice.
            ulc.groupPrice = JSON.toJSONString(dayPrice);
        }
        // validateInput has already required one of the two radios, so isLive is always set on
        // this path.
        if (liboclassRadio.isChecked()) {
            ulc.isLive = 0;
        } else if (livingclassRadio.isChecked()) {
            ulc.isLive = 1;
        }
        uploadClass(ulc);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, e.g. from the back button, changes nothing.
        if (data == null) return;
        if (requestCode == 500) {
            // A missing extra is read as 0, which re-enables per-class pricing in fillFields.
            mLessonEntity.isPakcetPrice = data.getIntExtra("ispacket", 0);
            fillFields();
        }
    }

    /**
     * Keeps the free and paid boxes mutually exclusive: ticking one clears the other. Unticking
     * does not tick the other, so both may end up unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView.getId() == R.id.add_lesson_rb_free) {
                priceCheckBox.setChecked(false);
            } else if (buttonView.getId() == R.id.add_lesson_rb_price) {
                freeCheckBox.setChecked(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The confirm button validates first and only then consumes submitFlag, so a rejected form
        // never blocks later submits.
        setTitleWithRightButton("编辑课节", "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String errCode = validateInput();
                if (errCode == null) {
                    if (submitFlag) {
                        submitFlag = false;
                        saveLesson();
                    }
                } else {
                    submitFlag = true;
                    ToastUtils.show(AddLessonActivity2.this, errCode);
                }
            }
        });
        // Keys must match those written by start; intentExtras comes from the base activity.
        lessonId = intentExtras.getLong("KEY_LESSON_ID");
        mLessonEntity = (LessonLiveEntity) intentExtras.getSerializable("LessonLiveEntity");
        mClassEntity = (LessonLiveClassEntity) intentExtras.getSerializable("KEY_CLASS_ENTITY");
        loadPriceRules();
        fillFields();

    }

    /**
     * Falls back to a generic failure message when the server gives an empty error text.
     */
    private void showError(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            Toast.makeText(this, "添加课程失败!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, errorCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches this screen for a result; passing a null class entity opens it in add mode.
     */
    public static void start(Activity activity, long lessonId, LessonLiveClassEntity mClassEntity, int requestCode, LessonLiveEntity lessonEntity) {
        Intent intent = new Intent(activity, AddLessonActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_LESSON_ID", lessonId);
        bundle.putSerializable("KEY_CLASS_ENTITY", mClassEntity);
        bundle.putSerializable("LessonLiveEntity", lessonEntity);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps the class in a one-element add or update list, shows a progress dialog, and posts it.
     * In update mode the entity's id is copied so the server knows which class to change.
     */
    private void uploadClass(WsClass ulc) {
        UpdateLessonClassParam param = new UpdateLessonClassParam();
        param.lessonId = lessonId;
        if (mClassEntity == null) {
            param.addList = new ArrayList<WsClass>(1);
            param.addList.add(ulc);
        } else {
            param.updateList = new ArrayList<WsClass>(1);
            ulc.id = mClassEntity.id;
            param.updateList.add(ulc);
        }

        // The dialog is created once and reused on later attempts after a failure.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "提示", "正在添加课程...");
        } else {
            progressDialog.show();
        }

        String url = "/lesson/teacher/manager/updateclass" + "?lessonId=" + lessonId;
        HttpUtils.doPostWithObject(url, param, new IHttpCallback<LessonHomeResult>() {

            @Override
            public void onNetSuccess(LessonHomeResult data) {
                // The activity is closed on success without setting a result.
                finish();

            }

            @Override
            public void onNetFail(int errCode, String errMsg) {
                submitFlag = true;
                showError(errMsg);

            }

            @Override
            public void onNetResult() {
                // Resets the submit gate and hides the progress dialog, whichever way the request
                // ended.
                submitFlag = true;
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Merges the server's day counts with any prices saved on the class and adds one price row per
     * resulting day count to allPayLayout.
     */
    public void applyPriceRules(List<LessonPricingDay> list) {
        for (int i = 0; i < list.size(); i++) {
            LessonPricingDay lpb = list.get(i);
            // Every rule day count starts with no price, so its row is shown unticked unless a
            // saved price replaces it below.
            priceMap.put(lpb.dayCount, null);
        }
        // Saved prices override the null entries, and a saved day count missing from the rules
        // still gets its own row. Example: rules {7, 30} and saved [{7, 9.9}] give rows 7 ticked
        // with "9.9" and 30 unticked.
        if (mClassEntity != null && mClassEntity.groupPrice != null && mClassEntity.groupPrice.length() > 1) {//为了保持与恢复，需设置上次的价格
            List<PriceBean> list2 = JSON.parseArray(mClassEntity.groupPrice, PriceBean.class);
            for (int i = 0; i < list2.size(); i++) {
                PriceBean bean = list2.get(i);
                priceMap.put((long) bean.dayCount, bean.price);
            }
        }

        for (Long key : priceMap.keySet()) {
            Float price = priceMap.get(key);
            LessonEditextPrice p = new LessonEditextPrice(activityContext);
            p.setCheckedListener(this);
            if (price != null) {
                p.setPriceInfo(key, true, price + "");
            } else {
                p.setPriceInfo(key, false, null);
            }
            allPayLayout.addView(p);
        }
    }

    /**
     * Called by each price row when it is ticked or unticked, which keeps priceViews in step with
     * what saveLesson will send.
     */
    @Override
    public void onCheckedChange(LessonEditextPrice p, boolean isChecked) {
        if (isChecked) {
            priceViews.add(p);
        } else {
            priceViews.remove(p);
        }
    }
}
