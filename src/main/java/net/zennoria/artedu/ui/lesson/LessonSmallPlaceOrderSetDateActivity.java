/*
 * Lets a student book a continuous run of half-hour slots on one teacher's date and pay for it.
 * onCreate reads the hourly price and dateInfo from the extras, and loadTimes fetches that day's
 * slots. setupTimePickers builds the label-to-time maps and links the start and end wheels, and
 * updatePrice turns the chosen pair into totalPrice. The pay button sends the order through
 * submitOrder and opens PayActivity with request code 500, and onActivityResult moves to the order
 * page once payment succeeds.
 */
package net.zennoria.artedu.ui.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.request.LessonSmallPayMoneyParam;
import net.zennoria.artedu.model.response.LessonSmallDateResponse;
import net.zennoria.artedu.model.response.LessonSmallOrderDateResponse;
import net.zennoria.artedu.model.response.LessonSmallSetDataResponse;
import net.zennoria.artedu.model.response.PrivateLessonTime;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.view.PLTimeRuleHorizontalLayout;
import net.zennoria.artedu.view.WheelView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

// 下单
@ContentView(R.layout.activity_lesson_small_place_order_set_date)
public class LessonSmallPlaceOrderSetDateActivity extends BaseTitleBarActivity {

    /**
     * Supplies the date and teacher userId used by both requests; onCreate dereferences it at
     * once, so the "dateInfo" extra must be present.
     */
    private LessonSmallDateResponse.LessonSmallDateResponse1 dateInfo;
    /**
     * Price per hour; an absent "price" extra gives 0, which makes every total 0.
     */
    private float unitPrice;

    @ViewInject(R.id.timeRuleHarizontalLayout)
    PLTimeRuleHorizontalLayout timeRuleLayout;
    @ViewInject(R.id.timepicker_hour)
    WheelView startHourPicker;
    @ViewInject(R.id.timepicker_hour2)
    WheelView endHourPicker;
    @ViewInject(R.id.tv_yuyue_time)
    TextView reservationTimeView;
    @ViewInject(R.id.tv_price)
    TextView priceView;
    @ViewInject(R.id.tv_pay_money)
    TextView payMoneyView;
    @ViewInject(R.id.ll_time_plant)
    LinearLayout timePlantLayout;

    /**
     * Written only by updatePrice and sent as payPrice, so it always matches the last shown price.
     */
    private float totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        unitPrice = intentExtras.getFloat("price", 0f);
        dateInfo = (LessonSmallDateResponse.LessonSmallDateResponse1) intentExtras.getSerializable("dateInfo");
        setTitle(DateUtils.formatMonthDay(dateInfo.date));

        loadTimes();
    }

    private void loadTimes(){
        // The query string is built by plain concatenation of the date and teacher id.
        HttpUtils.doGet("/private/lesson/student/times?date=" + dateInfo.date + "&teacherId=" + dateInfo.userId, null, new IHttpCallback<LessonSmallSetDataResponse>() {
            @RequiresApi(api = 21)
            @Override
            public void onNetSuccess(LessonSmallSetDataResponse response) {
                // On a null or empty list nothing is set up, so the time area keeps its layout
                // default and the pay button gets no click listener.
                if(response != null && response.data != null && response.data.size() > 0){
                    timeRuleLayout.setData2(response.data);
                    setupTimePickers(response.data);
                }
            }

            @Override
            public void onNetFail(int errorCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void submitOrder(){
        LessonSmallPayMoneyParam param = new LessonSmallPayMoneyParam();
        param.bookToUserId = dateInfo.userId;
        param.date = dateInfo.date;
        param.bookStartTime = startTimeMap.get(selectedStart);
        // endTimeMap stores each slot's start plus 30 minutes, so this gives back the start of the
        // last booked slot; for example, end label "10:30" maps to 10:30 and is sent as 10:00.
        param.bookEndTime = endTimeMap.get(selectedEnd) - 30 * 60 * 1000l;
        param.payPrice = totalPrice;
        HttpUtils.doPostContent(param, new IHttpCallback<LessonSmallOrderDateResponse>() {
            @Override
            public void onNetSuccess(LessonSmallOrderDateResponse response) {
                if(response != null && response.data != null && response.data.orderNum != null){
                    // 跳转到支付页面
                    PayActivity.startForResult(LessonSmallPlaceOrderSetDateActivity.this, response.data.orderNum, 500);
                }else{
                    ToastUtils.show(activityContext, "下单失败" + response.msg);
                }
            }

            @Override
            public void onNetFail(int errorCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Both maps key epoch milliseconds by their "hour:minute" label and are read by submitOrder to
     * turn the picker text back into times.
     */
    private HashMap<String, Long> startTimeMap;
    private HashMap<String, Long> endTimeMap;
    private void setupTimePickers(List<PrivateLessonTime> timeList){
        // 找出所有可用时间
        ArrayList<Long> availableTimeList = new ArrayList<>();
        for (int i = 0; i < timeList.size(); i++) {
            PrivateLessonTime time = timeList.get(i);
            long now = new Date().getTime();
            // Only future slots with status 1 are kept, and they keep the server's order, which
            // the adjacency test below depends on.
            if (time.time > now && time.status == 1) {
                availableTimeList.add(time.time);
            }
        }

        // 连在一起的时间段才算可用的起始、结束时间
        HashMap<String, ArrayList<String>> endTimesByStart = new LinkedHashMap<>();
        startTimeMap = new LinkedHashMap<>();
        endTimeMap = new LinkedHashMap<>();
        for(int i = 0; i < availableTimeList.size(); i++){
            Long startTime = availableTimeList.get(i);
            String startTimeText = DateUtils.formatHourMinute(startTime);
            // Each slot is taken to last 30 minutes, so a slot's end label is its start plus half
            // an hour.
            String endTimeText = DateUtils.formatHourMinute(startTime + 30 * 60 * 1000l);
            startTimeMap.put(startTimeText, startTime);
            endTimeMap.put(endTimeText, startTime + 30 * 60 * 1000l);

            ArrayList<String> endTimeList = new ArrayList<>();

            // Walks forward while each slot starts exactly 30 minutes after the previous one. For
            // slots 9:00, 9:30, 10:00 and 11:00, start 9:00 gets ends 10:00 and 10:30, start 9:30
            // gets 10:30, and 10:00 and 11:00 get none.
            for(int j = i + 1; j < availableTimeList.size(); j++){
                Long endTime = availableTimeList.get(j);

                if(availableTimeList.get(j - 1) + 30 * 60 * 1000l == availableTimeList.get(j)){
                    endTimeList.add(DateUtils.formatHourMinute(endTime + 30 * 60 * 1000l));
                }else{
                    break;
                }
            }
            // A start with no following adjacent slot is left out, so the shortest booking on
            // offer is one hour.
            if(endTimeList.size() > 0) {
                endTimesByStart.put(startTimeText, endTimeList);
            }
        }

        if(endTimesByStart.size() > 0){
            Set<String> startTimeSet = endTimesByStart.keySet();
            ArrayList<String> startTimeList = new ArrayList<String>();
            for(String startTimeText : startTimeSet){
                startTimeList.add(startTimeText);
            }

            // The first start and its first end are preselected, so selectedStart and selectedEnd
            // are valid before the user moves either wheel.
            ArrayList<String> endTimeList = endTimesByStart.get(startTimeList.get(0));
            selectedStart = startTimeList.get(0);
            selectedEnd = endTimeList.get(0);

            startHourPicker.setOffset(1);
            startHourPicker.setItems(startTimeList);
            startHourPicker.setSeletion(0);

            endHourPicker.setOffset(1);
            endHourPicker.setItems(endTimeList);
            endHourPicker.setSeletion(0);

            // 调节2个picker
            startHourPicker.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int i, String s) {
                    selectedStart = s;
                    // Changing the start rebuilds the end wheel from that start's own list and
                    // resets the end to its first entry, so the end always lies in the run that
                    // follows the chosen start.
                    ArrayList<String> endTimeList = endTimesByStart.get(s);
                    if(endTimeList != null && endTimeList.size() > 0) {
                        endHourPicker.setOffset(1);
                        endHourPicker.setItems(endTimeList);
                        endHourPicker.setSeletion(0);
                        selectedEnd = endTimeList.get(0);
                    }
                    updatePrice();
                }
            });
            endHourPicker.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int i, String s) {
                    selectedEnd = s;
                    updatePrice();
                }
            });
            // Shows the price for the preselected pair before any wheel is moved.
            updatePrice();
            // The listener is attached only when some bookable range exists.
            payMoneyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitOrder();
                }
            });
            timePlantLayout.setVisibility(View.VISIBLE);
        }else{
            // 没有可预约的时间段，隐藏时间选择区域
            timePlantLayout.setVisibility(View.GONE);
        }
    }

    String selectedStart = "";
    String selectedEnd = "";

    private void updatePrice(){
        // Both labels are parsed the same way, so the duration is the gap between two times of
        // day; 9:00 to 10:30 gives 5,400,000 ms.
        long startTime = DateUtils.parseHourMinute(selectedStart).getTime();
        long endTime = DateUtils.parseHourMinute(selectedEnd).getTime();
        long duration = endTime - startTime;
        String durationStr = DateUtils.formatDurationHm(duration);
        reservationTimeView.setText(durationStr);
        // Milliseconds are divided by 3,600,000 to get hours and then multiplied by the hourly
        // price; 1.5 hours at 200 shows "300.0元".
        totalPrice = ((float)duration * 1.0f / (float)(1000 * 60 * 60)) * unitPrice;
        priceView.setText(totalPrice + "元");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result of PayActivity (code 500) is handled, and its "key_result" flag decides
        // success; a missing flag counts as failure.
        if(requestCode == 500 && data != null){
            boolean paySuccessful = data.getBooleanExtra("key_result", false);
            if(paySuccessful){
                // 跳转到订单页面
                LessonSmallStudentOrderInfoActivity.start(activityContext, null);
                // Finishing means Back does not return to the slot picker after a paid order.
                finish();
            }
        }
    }

    /**
     * Opening goes through BaseActivity.startActivityIfNetworkAvailable, and the bundle passed
     * here must carry the "price" and "dateInfo" extras.
     */
    public static void launch(Context context, Bundle data) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, data, LessonSmallPlaceOrderSetDateActivity.class);
    }
}
