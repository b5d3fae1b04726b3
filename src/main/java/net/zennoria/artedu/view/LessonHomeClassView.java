/*
 * Shows the classes of a live lesson as a row of selectable buttons. For the selected class it
 * also shows status, times, duration, price, a countdown or elapsed-time counter, and the sign-up
 * or status button. setData builds one button per class and clicks the first, which runs
 * showClassDetail; later clicks do the same for their class and tell the ClassSelectListener. A
 * java.util.Timer drives the counter off the UI thread, and each tick posts its text back to the
 * view; the timer is cancelled whenever another class is shown or the view leaves the window.
 * Signing up posts an order request, keeps the result and passes it to handleOrderPay, which opens
 * the live room or the pay screen, or redraws the class.
 */
package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.WsLocation;
import net.zennoria.artedu.model.response.CreateLessonOrderResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveOrder;
import net.zennoria.artedu.model.response.LessonStudyClass;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.WebActivity;
import net.zennoria.artedu.ui.live.BaseLiveActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程首页班级视图（显示班级信息和报名按钮）
 */
public class LessonHomeClassView extends LinearLayout {
    @ViewInject(R.id.lesson_home_class_root)
    private LinearLayout classRootLayout;            // 班级列表容器
    @ViewInject(R.id.lesson_home_class_count)
    private TextView lessonCountText;                // 课程数量

    private ClassSelectListener classSelectListener; // 班级选择监听器
    /**
     * Item view of the class button currently marked selected; ClassItemClickListener clears its
     * text and RelativeLayout selection before marking the new one.
     */
    private View selectedView;  // 当前选中的视图（选中后按钮高亮）

    // 下面视图是显示班级的详细信息
    @ViewInject(R.id.lesson_home_class_status)
    private ImageView statusIcon;                    // 班级状态图标（预告、直播中、已结束）
    @ViewInject(R.id.lesson_home_class_title)
    private TextView titleText;                      // 班级标题
    @ViewInject(R.id.lesson_home_class_price)
    private TextView priceText;                      // 班级价格标签
    /**
     * Built once in initView with a year-month-day hour:minute pattern using Chinese date units;
     * formats the advance and live begin times.
     */
    private SimpleDateFormat dateFormat;
    @ViewInject(R.id.lesson_home_class_start)
    private TextView startTimeText;                  // 开始时间标签
    @ViewInject(R.id.lesson_home_class_duration)
    private TextView durationText;                   // 预计时长标签
    @ViewInject(R.id.lesson_home_class_start_label)
    private TextView startLabel;                     // 开始时间标识（预告或开始）
    @ViewInject(R.id.lesson_home_class_duration_label)
    private TextView durationLabel;                  // 时长标识（预计或课程）

    @ViewInject(R.id.lesson_home_class_label)
    private TextView infoLabel;                      // 信息展示标签（距离开播，或已开播）
    @ViewInject(R.id.lesson_home_class_time)
    private TextView timeText;                       // 计时器显示

    @ViewInject(R.id.lesson_home_class_oper)
    private ImageView operIcon;                      // 操作图标（报名按钮）

    @ViewInject(R.id.tv_release)
    TextView releaseText;   // 回放标签（是否有回放）

    /**
     * Set only by a createOrder response with non-null data; enterLiveRoom reads its order, so
     * that method needs a successful sign-up first.
     */
    private CreateLessonOrderResult createOrderResult;

    /**
     * Receives the id of each class the user selects, including the first one auto-selected when
     * setData runs.
     */
    public interface ClassSelectListener {
        void onClassSelected(long classId);
    }

    /**
     * Drives the once-per-second CountdownTask; showClassDetail and onDetachedFromWindow cancel
     * and clear it, so only the timer made by the latest showClassDetail keeps running.
     */
    private Timer countdownTimer;

    public LessonHomeClassView(Context context) {
        this(context, null);
    }

    public LessonHomeClassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonHomeClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view before injection, since the injected fields are looked up
     * among the inflated children.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_lesson_home_class, this);
        x.view().inject(this);
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    }

    public void setClassClickListener(ClassSelectListener listener) {
        this.classSelectListener = listener;
    }

    /**
     * Shows the class count (0 when the list is null) and appends one button per class to
     * classRootLayout; earlier buttons are not removed.
     */
    public void setData(LessonLiveEntity data) {
        if (data == null)
            return;

        int count = data.classList != null ? data.classList.size() : 0;
        lessonCountText.setText(String.valueOf(count));
        addClassItems(classRootLayout, data.classList);
    }

    // 设置时间显示字符串
    private void setTimeStr(long seconds) {
        // Negative values leave the text as it was, so a countdown that passes zero keeps showing
        // 0 seconds.
        if (seconds < 0)
            return;

        // Splits the total into days, hours, minutes and seconds; for example 90061 becomes 1 day,
        // 1 hour, 1 minute and 1 second.
        final long days = seconds / 86400;
        seconds %= 86400;
        final long hours = seconds / 3600;
        seconds %= 3600;
        final long minute = seconds / 60;
        seconds %= 60;
        final long second = seconds;
        // The Timer thread calls this, so the text change is posted to run on the view's UI
        // thread.
        LessonHomeClassView.this.post(new Runnable() {
            @Override
            public void run() {
                timeText.setText(days + "天" + hours + "时" + minute + "分" + second + "秒");
            }
        });
    }

    // 发送广播通知主界面跳转到登录页面
    private void sendLoginBroadcast() {
        // Sends an implicit broadcast with a fixed action for the host screen to open login.
        Intent intent = new Intent();
        intent.setAction("com.yujian360.action.start.login");
        getContext().sendBroadcast(intent);
    }

    // 报名成功后通知
    public void onSignUpSuccess(final LessonLiveOrder order) {
        // Called with the new order after a successful createOrder; shows a success toast, then
        // lets handleOrderPay choose the next screen.
        ToastUtils.show(getContext(), "报名已成功");
        handleOrderPay(order);
    }

    private void addClassItems(LinearLayout parentLayout, List<LessonLiveClassEntity> lessonClassList) {

        // With no classes, hides the status block and adds no buttons, so no class is selected and
        // no detail is shown.
        if (lessonClassList == null || lessonClassList.size() == 0) {
            statusLayout.setVisibility(GONE);
            return;
        }
        for (int i = 0, len = lessonClassList.size(); i < len; i++) {
            LessonLiveClassEntity classEntity = lessonClassList.get(i);
            // Each class gets its own button view, inflated without a parent and titled with the
            // class title.
            View itemView = inflate(getContext(), R.layout.item_lesson_class, null);
            TextView lessonBtn = itemView.findViewById(R.id.class_menu_btn);
            ImageView iv_new = itemView.findViewById(R.id.iv_new);
            lessonBtn.setText(classEntity.title);
            parentLayout.addView(itemView);
            // The listener is attached before performClick, so clicking the first item selects it
            // and shows its detail.
            itemView.setOnClickListener(new ClassItemClickListener(classEntity));
            if (i == 0) {
                itemView.performClick();
            }
            // Classes with liveStatus 1 also show the iv_new marker.
            if (classEntity.liveStatus == 1)//新标签
                iv_new.setVisibility(VISIBLE);
        }
    }

    // 班级点击事件处理器
    private class ClassItemClickListener implements OnClickListener {
        /**
         * The class this button selects, captured when the button is made.
         */
        LessonLiveClassEntity classEntity;

        public ClassItemClickListener(LessonLiveClassEntity classEntity) {
            this.classEntity = classEntity;
        }
        @Override
        public void onClick(View v) {
            // Clears the selected state on the old item, its text and its RelativeLayout so only
            // the new button appears highlighted.
            if (selectedView != null) {
                selectedView.setSelected(false);
                TextView childText = (TextView) selectedView.findViewById(R.id.class_menu_btn);
                childText.setSelected(false);
                RelativeLayout childRelative = (RelativeLayout) selectedView.findViewById(R.id.rl);
                childRelative.setSelected(false);
            }
            selectedView = v;
            TextView childText = (TextView) selectedView.findViewById(R.id.class_menu_btn);
            childText.setSelected(true);
            RelativeLayout childRelative = (RelativeLayout) selectedView.findViewById(R.id.rl);
            childRelative.setSelected(true);
            // Detail is redrawn before the listener hears of the new class id.
            showClassDetail(classEntity);
            if (classSelectListener != null) {
                classSelectListener.onClassSelected(classEntity.id);
            }
        }
    }

    // 每秒更新计时显示，比如还有20秒，或者已开播20秒
    private class CountdownTask extends TimerTask {
        /**
         * Seconds shown by the last tick; changed by one on each run.
         */
        private long seconds;
        private int mode;    // 0:已开播计时（递增）, 1:距离直播开始倒计时（递减）
        public CountdownTask(long seconds, int mode) {
            this.seconds = seconds;
            this.mode = mode;
        }

        @Override
        public void run() {
            // Each run steps first, then shows, so a task made with 65 in mode 1 first displays 64
            // seconds as 0天0时1分4秒. Any mode other than 1 counts up like mode 0.
            switch (mode) {
                case 0:
                    setTimeStr(++seconds);
                    break;
                case 1:
                    setTimeStr(--seconds);
                    break;
                default:
                    setTimeStr(++seconds);
                    break;
            }
        }
    }

    /**
     * The class last passed to showClassDetail; handleOrderPay, enterLiveRoom and
     * onAttachedToWindow read its status.
     */
    LessonLiveClassEntity currentClassEntity;    // 当前显示的班级视图对象

    /**
     * Both protocol links open the same purchase-terms page in WebActivity.
     */
    @Event({R.id.tv_buy_protocol, R.id.tv_potocol})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_protocol:      // 查看购课协议
            case R.id.tv_potocol:
                WebActivity.open(getContext(), "购课须知", "https://mapi.lessonapp.example//static/app/userbuyprotocol.html");
                break;
        }
    }
    // 显示班级详细信息和报名等按钮
    public void showClassDetail(final LessonLiveClassEntity classEntity) {
        // 显示班级详细数据
        if (countdownTimer != null) {
            // Stops the previous class's timer first so its counter no longer updates timeText
            // once this class is shown.
            countdownTimer.cancel();
            countdownTimer = null;
        }

        currentClassEntity = classEntity;
        // Labels are cleared before the null check, so a null class leaves them blank.
        infoLabel.setText("");
        timeText.setText("");
        if (classEntity == null)
            return;

        long curTime = System.currentTimeMillis();
        // advanceTime and liveBeginTime are treated as epoch milliseconds, compared against the
        // current clock.
        long plannedTime = classEntity.advanceTime;
        long beginTime = classEntity.liveBeginTime;

        //设置发布回放状态
        Integer isRelease = classEntity.isReleaseVod;
        // A null or zero isReleaseVod reads as no replay.
        if (isRelease != null && isRelease != 0) {
            releaseText.setText("有（直播结束后一周内可观看）");
        } else {
            releaseText.setText("无");
        }

        // 根据状态显示相关信息和按钮
        switch (classEntity.liveStatus) {
            case 1:     // 预告
                statusIcon.setImageResource(R.drawable.icon_home_yugao);
                startLabel.setText("预告时间：");
                startTimeText.setText(dateFormat.format(classEntity.advanceTime));
                durationLabel.setText("预计时长：");
                // advanceDuration is in minutes; 135 shows 2小时15分钟 and 45 shows 00小时45分钟.
                int mm = classEntity.advanceDuration;
                if (mm >= 60) {
                    int hour = (mm - mm % 60) / 60;
                    int min = classEntity.advanceDuration % 60;
                    durationText.setText(hour + "小时" + min + "分钟");
                } else {
                    durationText.setText("00小时" + classEntity.advanceDuration + "分钟");
                }
                // A future advance time starts a countdown from the whole seconds left; a past one
                // shows a waiting message with no timer.
                if (plannedTime > curTime) {
                    infoLabel.setText("距离直播开始还有：");
                    long seconds = (plannedTime - curTime) / 1000;
                    countdownTimer = new Timer();
                    countdownTimer.schedule(new CountdownTask(seconds, 1), 0, 1000);
                } else {
                    infoLabel.setText("讲师尚未开始直播，请稍后...");
                }
                break;
            case 2:     // 直播中
                statusIcon.setImageResource(R.drawable.icon_home_zhibo);
                startLabel.setText("开始时间：");
                startTimeText.setText(dateFormat.format(classEntity.liveBeginTime));
                int num = classEntity.advanceDuration;
                durationLabel.setText("预计时长：");
                if (num >= 60) {
                    int hour = (num - num % 60) / 60;
                    int min = classEntity.advanceDuration % 60;
                    durationText.setText(hour + "小时" + min + "分钟");
                } else {
                    durationText.setText("00小时" + classEntity.advanceDuration + "分钟");
                }

                infoLabel.setText("直播已开始：");
                // Counts up from the seconds since liveBeginTime; if that time is not in the past,
                // no timer runs and timeText stays empty.
                if (beginTime < curTime) {
                    long seconds = (curTime - beginTime) / 1000;
                    countdownTimer = new Timer();
                    countdownTimer.schedule(new CountdownTask(seconds, 0), 0, 1000);
                }
                break;
            case 3:     // 已结束
            // Statuses 3, 4 and 5 share the finished display.
            case 5:
            case 4:
                statusIcon.setImageResource(R.drawable.icon_home_finished);
                startLabel.setText("开始时间：");
                startTimeText.setText(dateFormat.format(classEntity.liveBeginTime));
                durationLabel.setText("课程时长：");
                long duration = 0;
                // Uses the recording span when recordEndTime is set and differs from
                // recordBeginTime, else the live span; for example 5,400,000 ms becomes 90
                // minutes, shown as 1小时30分钟, while 2,700,000 ms shows 45分钟.
                if (classEntity.recordEndTime != 0
                        && classEntity.recordEndTime != classEntity.recordBeginTime) {
                    long recordMinute = (classEntity.recordEndTime - classEntity.recordBeginTime)/60000;
                    if (recordMinute >= 60) {
                        durationText.setText(recordMinute / 60 + "小时" + recordMinute % 60 + "分钟");
                    } else {
                        durationText.setText(recordMinute % 60 + "分钟");
                    }
                } else {
                    duration = (classEntity.liveEndTime - classEntity.liveBeginTime) / 60000;
                    if (duration >= 60) {
                        durationText.setText(duration / 60 + "小时" + duration % 60 + "分钟");
                    } else {
                        durationText.setText(duration % 60 + "分钟");
                    }
                }
                infoLabel.setText("结束时间：" + DateUtils.formatMonthDayTime(classEntity.liveEndTime));
                timeText.setText("");
                break;
        }

        // 班级名称
        titleText.setText(classEntity.title);

        // 价格标签
        switch (classEntity.freeType) {
            // A freeType other than 0 or 1 leaves the previous price text in place.
            case 0:  // 免费
                priceText.setText("免费");
                break;
            case 1:  // 收费
                priceText.setText(classEntity.price + "元");
                break;
        }

        // 按钮的显示逻辑
        if (UserSession.isLoggedIn()) {  // 已经登录
            // For a logged-in user both buttons start hidden and are then shown only where a case
            // below needs them.
            liveStatusButton.setVisibility(GONE);
            operIcon.setVisibility(GONE);
            // A null myClass means not signed up; sign-up is offered only while the class is in
            // preview or live.
            if (classEntity.myClass == null) {  // 未报名，显示报名按钮
                if (classEntity.liveStatus == 1 || classEntity.liveStatus == 2) {
                    operIcon.setVisibility(VISIBLE);
                    operIcon.setImageResource(R.drawable.lesson_home_oper_baoming);
                    operIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createOrder(classEntity.lessonId, classEntity.id);
                        }
                    });
                } else {
                    liveStatusButton.setVisibility(GONE);
                }
            } else {    // 已经报名的情况，显示按钮
                // For a signed-up user, status 3 shows the button with an ended message and status
                // 5 shows it with whatever text it already has; other statuses keep it hidden.
                switch (classEntity.liveStatus) {
                    case 3:     // 已经结束
                        liveStatusButton.setText("直播已结束");
                        liveStatusButton.setVisibility(VISIBLE);
                        break;
                    case 5:
                        liveStatusButton.setVisibility(VISIBLE);
                        break;
                }
            }
        } else {
            // Logged out, operIcon gets the sign-up image but its click only asks the host to open
            // login; its visibility is left as it was.
            liveStatusButton.setVisibility(GONE);
            operIcon.setImageResource(R.drawable.lesson_home_oper_baoming);
            operIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendLoginBroadcast();
                }
            });
        }
    }

    private void openLiveActivity(Long lessonId, Long classId, Long sellUserId) {
        BaseLiveActivity.startLessonRoom(getContext(), lessonId,classId,sellUserId);
    }

    // 创建订单，并弹出支付界面
    private void createOrder(long lessonId, long classId) {
        // The stored location goes as the request body, with the lesson and class ids in the query
        // string.
        WsLocation location = UserLocalStore.getInstance().getLocation();

        HttpUtils.doPostWithObject("/lesson/order/create?lessonId=" + lessonId
                + "&classId=" + classId, location, new IHttpCallback<CreateLessonOrderResult>() {
            @Override
            public void onNetFail(int status, String msg) {
                showOrderError(msg);
            }

            @Override
            public void onNetSuccess(CreateLessonOrderResult result) {
                // A success without order data is treated as a failure with the generic message.
                if (result.data == null) {
                    showOrderError(null);
                } else {
                    // The result is kept before onSignUpSuccess so enterLiveRoom can later use its
                    // order.
                    createOrderResult = result;
                    onSignUpSuccess(result.data);
                }
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    private void showOrderError(String msg) {
        // Server text is shown when present; null or empty falls back to a generic failure
        // message.
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), "创建订单失败!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void enterLiveRoom() {
        // Only a preview or live class opens the room, using the ids from the last created order.
        if (currentClassEntity.liveStatus == 2 || currentClassEntity.liveStatus == 1) {
            openLiveActivity(createOrderResult.data.lessonId, createOrderResult.data.classId, createOrderResult.data.sellUserId);
        }
    }

    public void handleOrderPay(final LessonLiveOrder data) {
        // payed is true when payment is required and payOrderState is 0.
        final boolean payed = data.isMustPay == 1 && data.payOrderState == 0;
        // A live class goes to the room when payment is not required. When it is required and
        // isSee is 0, a two-button dialog offers the room or payment. A paid order goes to the
        // room, and any other order opens the pay screen.
        if (currentClassEntity.liveStatus == 2) {
            if (data.isMustPay == 0) {
                openLiveActivity(data.lessonId, data.classId, data.sellUserId);
            } else if (data.isMustPay == 1 && data.isSee == 0) {
                DialogHelper.showTwoButtonDialog(getContext(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLiveActivity(data.lessonId, data.classId, data.sellUserId);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host context must be an Activity for the pay screens to start.
                        PayActivity.start((Activity) getContext(), data.orderNum);
                    }
                });
            } else if (data.isMustPay == 1 && data.payOrderState == 1) {
                openLiveActivity(data.lessonId, data.classId, data.sellUserId);
            } else {
                PayActivity.start((Activity) getContext(), data.orderNum);
            }
        } else if (payed) {
            if (currentClassEntity.liveStatus == 1 || currentClassEntity.liveStatus == 2) {
                PayActivity.startForResult((Activity) getContext(), data.orderNum, 200);
            } else {
                ToastUtils.show(getContext(), "直播已结束！");
            }
        } else {
            // Any other case records the sign-up on the current class and redraws its detail so
            // the buttons reflect it.
            currentClassEntity.myClass = new LessonStudyClass();
            this.showClassDetail(currentClassEntity);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Redraws the current class on reattach, which restarts the counter that
        // onDetachedFromWindow cancelled.
        if (countdownTimer == null && currentClassEntity != null) {
            showClassDetail(currentClassEntity);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer so its thread stops posting updates to a detached view.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Status button shown for signed-up users of ended classes.
     */
    @ViewInject(R.id.tv_live_status_btn)
    TextView liveStatusButton;
    /**
     * Hidden when the lesson has no classes.
     */
    @ViewInject(R.id.ll_status)
    LinearLayout statusLayout;
}
