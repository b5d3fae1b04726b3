/*
 * Collects a new price promotion for a lesson and posts it to the server. onCreate reads lessonId
 * and packetPrice, a JSON array of PriceBean. initViews then builds a grid of those packages with
 * the first one selected. A grid click handler and two text watchers each recompute the
 * discounted-price preview from the selected package and the two discount fields. The start and
 * end fields are filled by two wheel-picker dialogs that write text such as "10月31日08时00分". The
 * submit button runs validateInput, and only on a null result does submitPromotion build the
 * request map, turning the picker text into epoch milliseconds and finishing on success.
 */
package net.zennoria.artedu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xiao.nicevideoplayer.f_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.PriceAdapter;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.util.TimeOptions;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.WheelView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_promotions_add)
public class LessonPromotonsAddActivity extends
        BaseTitleBarActivity {
    @ViewInject(R.id.add_lesson_hot_name)  private EditText hotNameEdit;
    @ViewInject(R.id.add_lesson_name)  private EditText nameEdit;
    @ViewInject(R.id.add_lesson_edit_time)  private TextView startTimeText;
    @ViewInject(R.id.add_lesson_edit_duration)  private TextView durationText;

    @ViewInject(R.id.tv_yuanjia)  private TextView originalPriceText;
    @ViewInject(R.id.tv_zhekou_num)  private EditText discountEdit;
    @ViewInject(R.id.tv_zhekou_num2) private EditText discountDecimalEdit;
    @ViewInject(R.id.tv_zhehou_price) private TextView discountedPriceText;
    @ViewInject(R.id.gridView) private GridView priceGridView;

    @ViewInject(R.id.title_bar_right)  private TextView submitText;

    /**
     * Holds the PriceBean list whose isTrue flags mark the selection. The selected price drives
     * the preview, and the selected dayCount is submitted.
     */
    private PriceAdapter priceAdapter;
    private long lessonId;
    /**
     * JSON text from the intent. initViews parses it and reads item 0, so it must hold at least
     * one entry.
     */
    private String packetPrice;

    /**
     * Turns picker text into a Date by adding the current year and zero seconds. The check
     * compares only the day of the year, so a time earlier today, such as 08:00 picked at 10:00 on
     * the same day, stays in this year. Each call reads the clock separately.
     */
    private Date parsePickerTime(SimpleDateFormat sdf, String text) throws ParseException {
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(now.get(Calendar.YEAR) + "年" + text + "00秒"));
        if (cal.get(Calendar.DAY_OF_YEAR) < now.get(Calendar.DAY_OF_YEAR)) {
            cal.add(Calendar.YEAR, 1);
        }
        return cal.getTime();
    }

    /**
     * Reads the same fields as validateInput and relies on those checks having passed before it is
     * called.
     */
    private void submitPromotion() {
        String hotname = hotNameEdit.getText().toString();
        String name = nameEdit.getText().toString().trim();
        String timeStart = startTimeText.getText().toString();  //开始时间 如： 10月31日08时00分
        String timeDuration = durationText.getText().toString(); //结束日期
        String discount = discountEdit.getText().toString().trim();
        String discountDecimal = discountDecimalEdit.getText().toString().trim();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("title", hotname);
        map.put("lessonId", lessonId);
        // validateInput has already parsed this text as a long and required it to be at least 1.
        map.put("quota", Long.parseLong(name));
        // The picker text carries no year, so the current year is prepended. A start of
        // "10月31日08时00分" becomes "2xxx年10月31日08时00分00秒". The picker starts at today, so a day
        // earlier than today, such as January picked in December, is taken as next year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        try {
            // Start and end are parsed independently, so each gets its own year. For example,
            // picked on Dec 20, a start of Dec 30 (day 364 ≥ 354) stays this year, while an end of
            // Jan 2 (day 2 < 354) moves to next year. The end therefore passes the order check.
            Date startTime = parsePickerTime(sdf, timeStart);
            Date endTime = parsePickerTime(sdf, timeDuration);
            // Equal times are rejected as well; the toast asks for an end later than the start and
            // nothing is sent.
            if(endTime.getTime() <= startTime.getTime()){
                ToastUtils.show(activityContext, "结束时间必须大于开始时间");
                return;
            }
            map.put("startTime", startTime.getTime());
            map.put("endTime", endTime.getTime());
        } catch (ParseException e) {
            // After a parse failure the stack trace is printed and the map continues without
            // startTime and endTime.
            e.printStackTrace();
        }

        // The whole and decimal fields are joined into one number. "8" and "5" give 8.5, and "8"
        // with an empty decimal gives "8.", which Float.parseFloat reads as 8.0.
        map.put("scale", Float.parseFloat(discount + "." + discountDecimal));
        // Writes the dayCount of each selected package. The click handler selects only items that
        // share one dayCount, so repeated writes store the same value.
        for(int i= 0;i<priceAdapter.getItems().size();i++) {
            PriceBean priceBean = (PriceBean) priceAdapter.getItems().get(i);
            if(priceBean.isTrue){
                map.put("dayCount", priceBean.dayCount);
            }
        }

        // On success the server's message is shown and this screen closes. A
        // LessonPromotionsActivity underneath then reloads in its onResume.
        HttpUtils.doPost("/scale/price/create",
                map,
                new IHttpCallback<ResponseString>() {
                    @Override
                    public void onNetFail(int type, String errorMsg) {
                        ToastUtils.show(activityContext, errorMsg);
                    }

                    @Override
                    public void onNetSuccess(ResponseString response) {
                        ToastUtils.show(activityContext, response.msg);
                        LessonPromotonsAddActivity.this.finish();
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

    /**
     * Sets up the submit action, the package grid and the live discount preview. It is called once
     * from onCreate, after the extras are read.
     */
    private void initViews() {
        submitText.setText("提交");
        submitText.setTextColor(activityContext.getResources()
                .getColor(R.color.main_color));
        submitText.setVisibility(View.VISIBLE);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null message means a check failed; the message is shown instead of
                // submitting.
                String msg = validateInput();
                if (msg == null) {
                    submitPromotion();
                } else {
                    ToastUtils.show(activityContext, msg);
                }
            }
        });

        // Strikes through the pre-discount amount shown beside the preview.
        originalPriceText.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);

        List<PriceBean> priceBeans = JSON
                .parseArray(packetPrice, PriceBean.class);
        // Only the first package starts selected, matching the prices written just below it.
        for (int i = 0; i < priceBeans.size(); i++) {
            if (i == 0) {
                priceBeans.get(i).isTrue = true;
            } else {
                priceBeans.get(i).isTrue = false;
            }

        }
        originalPriceText.setText("原价"
                + f_2.a(priceBeans.get(0).price) + "元");
        // Before any discount is typed, the preview uses 0.99 times the first price, so 100 gives
        // 99. The handlers below use the typed discount divided by 10.
        discountedPriceText.setText("折后价： "
                + f_2.a((float) (priceBeans.get(0).price * 0.99)) + "元");

        priceAdapter = new PriceAdapter(
                activityContext);
        priceAdapter.setItems(priceBeans);
        priceGridView.setAdapter(priceAdapter);

        priceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Selection is by dayCount, not position. Every item with the clicked item's
                // dayCount becomes selected and every other item is cleared. The price labels are
                // rewritten for each match.
                PriceBean bean = (PriceBean) priceAdapter.getItems().get(position);

                for (int j = 0; j < priceAdapter.getItems().size(); j++) {
                    PriceBean bean2 = (PriceBean) priceAdapter.getItems().get(j);
                    if (bean2.dayCount == bean.dayCount) {
                        bean2.isTrue = true;
                        originalPriceText.setText("原价"
                                + f_2.a(bean2.price) + "元");
                        String discount = discountEdit.getText().toString().trim();
                        String discountDecimal = discountDecimalEdit.getText().toString().trim();
                        // The discount falls back to 0 only when both fields are empty. One empty
                        // field still parses: "" and "5" give ".5", which is 0.5.
                        if(discount.length() < 1 && discountDecimal.length() < 1) {
                            discount = "0";
                            discountDecimal = "0";
                        }
                        // The discount counts in tenths, so a price of 200 at 8.5 gives 200 * 8.5
                        // / 10 = 170.
                        float discount2 = Float.parseFloat(discount+ "."+ discountDecimal);
                        discountedPriceText.setText("折后价： "
                                + f_2.a(bean2.price * discount2 / 10) + "元");
                    } else {
                        bean2.isTrue = false;
                    }
                }
                // Redraws the grid so the changed isTrue flags show as the new selection.
                priceAdapter.notifyDataSetChanged();
            }
        });

        // Recomputes the preview after each edit of the whole-number part, reading the decimal
        // part from its own field.
        discountEdit.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable arg0) {
                String discount = arg0.toString().trim();
                String discountDecimal = discountDecimalEdit.getText().toString().trim();
                if(discount.length() < 1 && discountDecimal.length() < 1) {
                    discount = "0";
                    discountDecimal = "0";
                }
                float discount2 = Float.parseFloat(discount + "."+ discountDecimal);
                float orginalPrice = 0;
                // Uses the first selected package's price. If no package is selected, the price
                // stays 0 and the preview shows 0.
                for (int j = 0; j < priceAdapter.getItems().size(); j++) {
                    PriceBean bean2 = (PriceBean) priceAdapter.getItems().get(j);
                    if(bean2.isTrue) {
                        orginalPrice = bean2.price;
                        break;
                    }
                }
                discountedPriceText.setText("折后价： "
                        + f_2.a(orginalPrice * discount2 / 10) + "元");
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}
        });

        // Runs the same computation as the watcher above, triggered by the decimal field. Both
        // parts are read from the views, so the order of edits does not change the result.
        discountDecimalEdit.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable arg0) {
                String discount = discountEdit.getText().toString().trim();
                String discountDecimal = discountDecimalEdit.getText().toString().trim();
                if(discount.length() < 1 && discountDecimal.length() < 1) {
                    discount = "0";
                    discountDecimal = "0";
                }

                float orginalPrice = 0;
                for (int j = 0; j < priceAdapter.getItems().size(); j++) {
                    PriceBean bean2 = (PriceBean) priceAdapter.getItems().get(j);
                    if(bean2.isTrue) {
                        orginalPrice = bean2.price;
                        break;
                    }
                }

                float discount2 = Float.parseFloat(discount + "."+ discountDecimal);
                discountedPriceText.setText("折后价： "
                        + f_2.a(orginalPrice * discount2 / 10) + "元");
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}
        });
    }

    /**
     * Checks the fields in order and returns the first message that applies. It returns null once
     * the title, quota, both times and the whole discount are filled; the decimal part may stay
     * empty.
     */
    private String validateInput() {
        String hotname = hotNameEdit.getText().toString();
        String name = nameEdit.getText().toString().trim();
        String timeStart = startTimeText.getText().toString();  //开始时间 如： 10月31日08时00分
        String timeDuration = durationText.getText().toString(); //结束日期
        String discount = discountEdit.getText().toString().trim();
        String discountDecimal = discountDecimalEdit.getText().toString().trim();

        if(hotname == null || hotname.length() < 1) {
            return "请输入促销优惠名称";
        } else if(name == null || name.length() < 1) {
            return "请输入名额";
        } else if(Long.parseLong(name) < 1) {
            return "请输入名额";
        } else if(timeStart == null || timeStart.length() < 1) {
            return "请选择开始时间";
        } else if(timeDuration == null || timeDuration.length() < 1) {
            return "请选择结束时间";
        } else if(discount == null || discount.length() < 1) {
            return "请输入折扣";
        }
        return null;
    }

    /**
     * xUtils binds this handler to both time fields, and the view id decides which picker opens.
     */
    @Event(value = {R.id.add_lesson_edit_time, R.id.add_lesson_edit_duration})
    private void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.add_lesson_edit_time:// 开始时间
                showStartTimePicker();
                break;
            case R.id.add_lesson_edit_duration:// 结束时间
                showEndTimePicker();
                break;
            default:
                break;
        }
    }
    /**
     * Builds a three-wheel dialog for date, hour and minute. While the date wheel is at index 0 it
     * uses the available-hours and available-minutes lists; any other date swaps in the full hour
     * and minute lists. The hour wheel keeps the available-minutes list only while both date and
     * hour are at index 0. Each time a wheel's list is replaced, its selection resets to the first
     * entry.
     */
    private void showStartTimePicker() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_timepicker, null);
        final WheelView dateWheel = (WheelView) view
                .findViewById(R.id.timepicker_date);
        final WheelView hourWheel = (WheelView) view
                .findViewById(R.id.timepicker_hour);
        final WheelView minWheel = (WheelView) view
                .findViewById(R.id.timepicker_min);
        View cancelView = view.findViewById(R.id.timepicker_cancel);
        View okView = view.findViewById(R.id.timepicker_ok);
        TextView tv_title = (TextView) view.findViewById(R.id.iv_title);
        tv_title.setText("请选择开始时间");
        // 设置日期滚轮
        dateWheel.setOffset(1);
        dateWheel.setItems(TimeOptions.getDayOptions());
        dateWheel.setSeletion(0);
        dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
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
        // 设置小时滚轮
        hourWheel.setOffset(1);
        hourWheel.setItems(TimeOptions.getAvailableHours());
        hourWheel.setSeletion(0);
        hourWheel
                .setOnWheelViewListener(new WheelView.OnWheelViewListener() {

                    @Override
                    public void onSelected(int selectedIndex, String item) {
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
        // 设置分钟滚轮
        minWheel.setOffset(1);
        minWheel.setItems(TimeOptions.getAvailableMinutes());
        minWheel.setSeletion(0);
        minWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
            }

        });

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view).show();
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The three selected labels are joined with no separators, so together they must
                // match the MM月dd日HH时mm分 part of the format that parsePickerTime uses.
                String dateStr = dateWheel.getSeletedItem();
                String hourStr = hourWheel.getSeletedItem();
                String minStr = minWheel.getSeletedItem();
                String timeStr = dateStr + hourStr + minStr;
                startTimeText.setText(timeStr);
                dialog.dismiss();
            }
        });

    }

    // 结束时间
    private void showEndTimePicker() {
        // Uses the same wheel logic as showStartTimePicker; only the dialog title and the field
        // written on OK differ. A change to one picker normally belongs in both.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_timepicker, null);
        final WheelView dateWheel = (WheelView) view
                .findViewById(R.id.timepicker_date);
        final WheelView hourWheel = (WheelView) view
                .findViewById(R.id.timepicker_hour);
        final WheelView minWheel = (WheelView) view
                .findViewById(R.id.timepicker_min);
        View cancelView = view.findViewById(R.id.timepicker_cancel);
        View okView = view.findViewById(R.id.timepicker_ok);
        TextView tv_title = (TextView) view.findViewById(R.id.iv_title);
        tv_title.setText("请选择结束时间");
        // 设置日期滚轮
        dateWheel.setOffset(1);
        dateWheel.setItems(TimeOptions.getDayOptions());
        dateWheel.setSeletion(0);
        dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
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
        // 设置小时滚轮
        hourWheel.setOffset(1);
        hourWheel.setItems(TimeOptions.getAvailableHours());
        hourWheel.setSeletion(0);
        hourWheel
                .setOnWheelViewListener(new WheelView.OnWheelViewListener() {

                    @Override
                    public void onSelected(int selectedIndex, String item) {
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
        // 设置分钟滚轮
        minWheel.setOffset(1);
        minWheel.setItems(TimeOptions.getAvailableMinutes());
        minWheel.setSeletion(0);
        minWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view).show();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateStr = dateWheel.getSeletedItem();
                String hourStr = hourWheel.getSeletedItem();
                String minStr = minWheel.getSeletedItem();
                String timeStr = dateStr + hourStr + minStr;
                // The chosen text goes into durationText, which submitPromotion parses as the end
                // time.
                durationText.setText(timeStr);
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, which parses packetPrice straight away.
        lessonId = intentExtras.getLong("lessonId");
        packetPrice = intentExtras.getString("packetPrice");
        setTitle("添加促销优惠");
        initViews();
    }

    /**
     * LessonPromotionsActivity opens this screen with lessonId and packetPrice in the bundle.
     */
    public static void launch(Context context, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(false, context, bundle,
                LessonPromotonsAddActivity.class);
    }
}
