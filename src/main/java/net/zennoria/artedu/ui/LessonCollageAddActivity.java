/*
 * Form for creating a group-buy offer for a lesson. The launch extra packetPrice is parsed into
 * price options shown in a grid. The first option starts as selected, and the selected option
 * supplies the original price and day count. A text watcher limits the group price to two
 * decimals, puts "0" before a leading dot, clears any price not below the original and shows the
 * ratio. Two wheel dialogs fill the start and end texts. Submit runs validateInput, then
 * submitGroupLesson turns both times into epoch milliseconds and posts the offer with the selected
 * option's values.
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
import net.zennoria.artedu.adapter.PriceOptionAdapter;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.TimeOptions;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.view.WheelView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_collage_add)
public class LessonCollageAddActivity extends BaseTitleBarActivity {

    /**
     * Read from the launch extras and sent as lessonId with the offer.
     */
    private long lessonId;

    /**
     * JSON array of price options, parsed once in initViews.
     */
    private String packetPrice;

    @ViewInject(R.id.add_lesson_edit_time)
    private TextView timeText;
    @ViewInject(R.id.add_lesson_edit_duration)
    private TextView durationText;
    @ViewInject(R.id.tv_yuanjia)
    private TextView originalPriceText;
    @ViewInject(R.id.tv_zhekou_num2)
    private EditText discountInput;
    @ViewInject(R.id.tv_zhehou_price)
    private TextView discountText;
    @ViewInject(R.id.tv_day_count)
    private TextView dayCountText;
    @ViewInject(R.id.tv_guize)
    private TextView ruleText;
    @ViewInject(R.id.gridView)
    private GridView priceGrid;
    @ViewInject(R.id.title_bar_right)
    private TextView submitText;
    /**
     * Parsed options shared with the adapter; their isTrue flags mark the selected option, which
     * the watcher and submitGroupLesson both read.
     */
    private List<PriceBean> prices;
    private PriceOptionAdapter priceAdapter;

    /**
     * Checks start time, end time, then price, and returns the message of the first failure, or
     * null when all pass. A price that parses to zero or less gets the same message as an empty
     * price. Example: "0" parses to 0.0 and is rejected.
     */
    private String validateInput() {
        String reason = null;
        String startTime = timeText.getText().toString();
        String endTime = durationText.getText().toString();
        String selectedPrice = discountInput.getText().toString().trim();
        if (startTime == null || startTime.length() < 1) {
            reason = "请选择开始时间";
            return reason;
        }
        if (endTime == null || endTime.length() < 1) {
            reason = "请选择结束时间";
            return reason;
        }
        if (selectedPrice == null || selectedPrice.length() < 1) {
            reason = "请输入拼课价格";
            return reason;
        }else {
            if(Float.parseFloat(selectedPrice) <= 0){
                reason = "请输入拼课价格";
                return reason;
            }
        }
        return reason;
    }

    @Event({R.id.add_lesson_edit_duration, R.id.add_lesson_edit_time})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_lesson_edit_duration://结束时间
                showEndTimePicker();
                break;
            case R.id.add_lesson_edit_time://开始时间
                showStartTimePicker();
                break;
            default:
                break;
        }
    }

    /**
     * Wires the submit text, parses the price options, selects the first one and attaches the grid
     * and price watchers.
     */
    private void initViews() {
        submitText.setText("提交");
        submitText.setTextColor(activityContext.getResources().getColor(R.color.main_color));
        submitText.setVisibility(View.VISIBLE);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = validateInput();
                if (reason == null) {
                    submitGroupLesson();
                } else {
                    ToastUtils.show(activityContext, reason);
                }
            }
        });
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // prices.get(0) is read below, so packetPrice is expected to hold at least one option.
        prices = JSON.parseArray(packetPrice, PriceBean.class);
        // Exactly one option, the first, starts selected, matching the original price shown next.
        for(int i = 0 ;i<prices.size();i++){
            if (i ==0){
                prices.get(i).isTrue = true;
            }else {
                prices.get(i).isTrue = false;
            }
        }
        originalPriceText.setText("原价"+ f_2.a(prices.get(0).price)+"元");
        discountText.setText("折扣： ");
        priceAdapter = new PriceOptionAdapter(activityContext);
        priceAdapter.setItems(prices);
        priceGrid.setAdapter(priceAdapter);
        // Flags every option whose dayCount equals the tapped one and clears the others. The
        // discount input is reset because the original price it is compared against changes. If
        // several options share a dayCount, all are flagged and the last one's price is shown.
        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PriceBean bean = priceAdapter.getItems().get(i);
                for(int j = 0;j<priceAdapter.getItems().size();j++){
                    PriceBean bean2 = priceAdapter.getItems().get(j);
                    if(bean2.dayCount == bean.dayCount){
                        bean2.isTrue = true;
                        originalPriceText.setText("原价"+ f_2.a(bean2.price)+"元");
                        discountInput.setText("");
                        discountText.setText("折扣： ");
                    }else {
                        bean2.isTrue = false;
                    }
                }
                // dayCountText is set only here, so it stays at its layout value until the first
                // tap.
                dayCountText.setText(bean.dayCount+"天");
                priceAdapter.notifyDataSetChanged();

            }
        });
        discountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // keep at most two digits after the decimal point
                if (text.toString().contains(".")) {
                    // Example: "12.345" has length 6 and its dot at index 2, so 6-1-2 = 3 > 2 and
                    // it is cut to subSequence(0, 5) = "12.34". setText fires the watcher again,
                    // and the shorter text passes.
                    if (text.length() - 1 - text.toString().indexOf(".") > 2) {
                        text = text.toString().subSequence(0,
                                text.toString().indexOf(".") + 2 + 1);
                        discountInput.setText(text);
                        discountInput.setSelection(text.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty input only resets the label.
                String content = s.toString().trim();
                if(content == null || content.length()<1){
                    discountText.setText("折扣： ");
                }else {
                    // A lone "." becomes "0.". setText fires the watcher again, so the return
                    // stops this pass from parsing the stale text; selection 2 puts the cursor
                    // after the dot.
                    if(content.trim().substring(0).equals(".")){
                        content = "0"+content;
                        discountInput.setText(content);
                        discountInput.setSelection(2);
                        return;
                    }
                    // Likewise ".5" becomes "0.5" and the cursor lands after "0.".
                    if(content.substring(0, 1).equals(".")){
                        content = "0"+content;
                        discountInput.setText(content);
                        discountInput.setSelection(2);
                        return;
                    }
                    float price = Float.parseFloat(content);
                    float originPrice = 0;
                    // Uses the first flagged option's price; it stays 0 if none is flagged, and
                    // then every price fails the check below.
                    for(int j = 0;j<priceAdapter.getItems().size();j++){
                        PriceBean bean2 = priceAdapter.getItems().get(j);
                        if(bean2.isTrue){
                            originPrice = bean2.price;
                            break;
                        }
                    }
                    // A price equal to or above the original is cleared with a toast. The cleared
                    // text fires the watcher, which resets the label.
                    if(price >= originPrice){
                        ToastUtils.show(activityContext,"拼课价格应小于原价");
                        discountInput.setText("");
                        return;
                    }
                    // Example: price 80 and original 100 give 0.8, so f_2.b gets 8.
                    float zhekou = price/originPrice ;
                    discountText.setText("折扣： "+f_2.b(zhekou*10)+"折");
                }
            }
        });
    }

    /**
     * Builds a three-wheel dialog. Date index 0 uses getAvailableHours and getAvailableMinutes;
     * any other date uses hourLabels and getMinuteLabels. Each time the date changes, hour and
     * minute return to their first entry.
     */
    private void showStartTimePicker() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_timepicker, null);
        final WheelView dateWheelView = (WheelView) view.findViewById(R.id.timepicker_date);
        final WheelView hourWheelView = (WheelView) view.findViewById(R.id.timepicker_hour);
        final WheelView minuteWheelView = (WheelView) view.findViewById(R.id.timepicker_min);
        View btnCancel = view.findViewById(R.id.timepicker_cancel);
        View btnOk = view.findViewById(R.id.timepicker_ok);
        TextView tvTitle = (TextView)view.findViewById(R.id.iv_title);
        tvTitle.setText("请选择开始时间");
        dateWheelView.setOffset(1);
        dateWheelView.setItems(TimeOptions.getDayOptions());
        dateWheelView.setSeletion(0);
        dateWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (dateWheelView.getSeletedIndex() == 0) {
                    hourWheelView.setOffset(1);
                    hourWheelView.setItems(TimeOptions.getAvailableHours());
                    hourWheelView.setSeletion(0);

                    minuteWheelView.setItems(TimeOptions.getAvailableMinutes());
                    minuteWheelView.setOffset(1);
                    minuteWheelView.setSeletion(0);
                } else {
                    hourWheelView.setOffset(1);
                    hourWheelView.setItems(TimeOptions.hourLabels);
                    hourWheelView.setSeletion(0);

                    minuteWheelView.setItems(TimeOptions.getMinuteLabels());
                    minuteWheelView.setOffset(1);
                    minuteWheelView.setSeletion(0);
                }
            }
        });
        hourWheelView.setOffset(1);
        hourWheelView.setItems(TimeOptions.getAvailableHours());
        hourWheelView.setSeletion(0);
        hourWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The minute list depends on both wheels: only date 0 with hour 0 uses
                // getAvailableMinutes.
                if (dateWheelView.getSeletedIndex() == 0) {
                    if (hourWheelView.getSeletedIndex() == 0) {
                        minuteWheelView.setItems(TimeOptions.getAvailableMinutes());
                    } else {
                        minuteWheelView.setItems(TimeOptions.getMinuteLabels());
                    }
                } else {
                    minuteWheelView.setItems(TimeOptions.getMinuteLabels());
                }
                minuteWheelView.setOffset(1);
                minuteWheelView.setSeletion(0);
            }
        });
        // The initial lists match the date-0, hour-0 case chosen above.
        minuteWheelView.setOffset(1);
        minuteWheelView.setItems(TimeOptions.getAvailableMinutes());
        minuteWheelView.setSeletion(0);
        minuteWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });
        // The buttons are wired after show; they only act on click, so this order is harmless.
        final AlertDialog d = new AlertDialog.Builder(this).setView(view).show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three items are joined with no separator. submitGroupLesson adds the year
                // before this text and "00秒" after it, so the joined text must match the
                // month-to-minute part of its pattern, or parsing fails.
                String time = dateWheelView.getSeletedItem()+hourWheelView.getSeletedItem()+minuteWheelView.getSeletedItem();
                timeText.setText(time);
                d.dismiss();

            }
        });
    }

    /**
     * Same dialog and wheel rules as the start picker, but the result goes to the end-time field.
     */
    private void showEndTimePicker() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_timepicker, null);
        final WheelView dateWheelView = (WheelView) view.findViewById(R.id.timepicker_date);
        final WheelView hourWheelView = (WheelView) view.findViewById(R.id.timepicker_hour);
        final WheelView minuteWheelView = (WheelView) view.findViewById(R.id.timepicker_min);
        View btnCancel = view.findViewById(R.id.timepicker_cancel);
        View btnOk = view.findViewById(R.id.timepicker_ok);
        TextView tvTitle = (TextView)view.findViewById(R.id.iv_title);
        tvTitle.setText("请选择结束时间");
        dateWheelView.setOffset(1);
        dateWheelView.setItems(TimeOptions.getDayOptions());
        dateWheelView.setSeletion(0);
        dateWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (dateWheelView.getSeletedIndex() == 0) {
                    hourWheelView.setOffset(1);
                    hourWheelView.setItems(TimeOptions.getAvailableHours());
                    hourWheelView.setSeletion(0);

                    minuteWheelView.setItems(TimeOptions.getAvailableMinutes());
                    minuteWheelView.setOffset(1);
                    minuteWheelView.setSeletion(0);
                } else {
                    hourWheelView.setOffset(1);
                    hourWheelView.setItems(TimeOptions.hourLabels);
                    hourWheelView.setSeletion(0);

                    minuteWheelView.setItems(TimeOptions.getMinuteLabels());
                    minuteWheelView.setOffset(1);
                    minuteWheelView.setSeletion(0);
                }
            }
        });
        hourWheelView.setOffset(1);
        hourWheelView.setItems(TimeOptions.getAvailableHours());
        hourWheelView.setSeletion(0);
        hourWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (dateWheelView.getSeletedIndex() == 0) {
                    if (hourWheelView.getSeletedIndex() == 0) {
                        minuteWheelView.setItems(TimeOptions.getAvailableMinutes());
                    } else {
                        minuteWheelView.setItems(TimeOptions.getMinuteLabels());
                    }
                } else {
                    minuteWheelView.setItems(TimeOptions.getMinuteLabels());
                }
                minuteWheelView.setOffset(1);
                minuteWheelView.setSeletion(0);
            }
        });
        minuteWheelView.setOffset(1);
        minuteWheelView.setItems(TimeOptions.getAvailableMinutes());
        minuteWheelView.setSeletion(0);
        minuteWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });
        final AlertDialog d = new AlertDialog.Builder(this).setView(view).show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subject to the same joined-text format rule as the start time.
                String time = dateWheelView.getSeletedItem()+hourWheelView.getSeletedItem()+minuteWheelView.getSeletedItem();
                durationText.setText(time);
                d.dismiss();

            }
        });

    }

    /**
     * Expects validateInput to have passed, since the price is parsed without a check.
     */
    private void submitGroupLesson() {
        String startTime = timeText.getText().toString();
        String endTime = durationText.getText().toString();
        String selectedPrice = discountInput.getText().toString().trim();
        HashMap<String, Object> params = new HashMap<>();
        float priceNum = Float.parseFloat(selectedPrice);
        params.put("lessonId", lessonId);
        params.put("gprice", priceNum);
        try {
            // Parses strictly by this pattern, so any other text in the fields throws
            // ParseException.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
            Calendar cal = Calendar.getInstance();
            // Both times get the current year, with seconds fixed at 00; a month earlier than the
            // current month lies past the new year and is moved into the next year.
            Date date1 = DateUtils.nextYearIfPast(sf.parse((cal.get(Calendar.YEAR)+"年"+startTime+"00秒").toString()));
            Date date2 = DateUtils.nextYearIfPast(sf.parse((cal.get(Calendar.YEAR)+"年"+endTime+"00秒").toString()));
            // The end must be strictly later. Otherwise a toast is shown and nothing is posted.
            if(date2.getTime()>date1.getTime()){
                params.put("startTime",date1.getTime());
                params.put("endTime",date2.getTime());
            }else{
                ToastUtils.show(activityContext,"结束时间必须大于开始时间");
                return;
            }


        } catch (ParseException e) {
            // After a parse failure the method goes on, and the request is posted without
            // startTime or endTime.
            e.printStackTrace();
        }

        // Adds the selected option's day count and original price; if several options are flagged,
        // the last one wins.
        for (int i=0;i<priceAdapter.getItems().size();i++){
            PriceBean bean = priceAdapter.getItems().get(i);
            if (bean.isTrue){
                params.put("dayCount", bean.dayCount);
                params.put("oprice", bean.price);
            }
        }

        // On success the server message is toasted and the activity finishes.
        // LessonCollageActivity then reloads the offer in onResume.
        HttpUtils.doPost("/lesson/group/add/group/lesson", params, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int statusCode, String e) {
                ToastUtils.show(activityContext, e);
            }

            @Override
            public void onNetSuccess(ResponseString result) {
                ToastUtils.show(activityContext, result.msg);
                finish();
            }

            @Override
            public void onNetResult() {

            }
        });
    }
    /**
     * Same rule request as in LessonCollageActivity, filling this screen's rule text.
     */
    public void loadRule(){
        HttpUtils.doGet("/lesson/group/get/group/rule", null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int statusCode, String e) {
                ToastUtils.show(activityContext,e);
            }

            @Override
            public void onNetSuccess(ResponseString result) {
                ruleText.setText(result.data);
            }

            @Override
            public void onNetResult() {

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // packetPrice must be read before initViews, which parses it.
        lessonId = intentExtras.getLong("lessonId");
        packetPrice = intentExtras.getString("packetPrice");
        setTitle("编辑拼课活动");
        initViews();
        loadRule();
    }

    public static void start(Context from, Bundle extras) {
        BaseActivity.startActivityIfNetworkAvailable(false, from, extras, LessonCollageAddActivity.class);
    }
}
