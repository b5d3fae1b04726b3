/*
 * Displays a lesson countdown to a target time in days, hours, minutes and seconds, updating once
 * per second. A java.util.Timer thread decrements remainingMillis and posts it to a Handler, which
 * formats it on the view's thread. setData sets the target, applies main_color and shows all four
 * fields. Detaching cancels the timer and drops queued ticks. Reattaching resumes from the
 * remaining time minus the time spent detached.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.zennoria.artedu.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * description: 课时间倒计时显示
 */

public class CountDownView2 extends LinearLayout {

    private Context context;

    @ViewInject(R.id.tv_day)
    TextView dayText;
    @ViewInject(R.id.tv_hour)
    TextView hourText;
    @ViewInject(R.id.tv_min)
    TextView minText;
    @ViewInject(R.id.tv_seconds)
    TextView secondsText;

    @ViewInject(R.id.tv_tian)
    TextView dayUnitText;

    @ViewInject(R.id.tv_shi)
    TextView hourUnitText;

    @ViewInject(R.id.tv_fen)
    TextView minUnitText;

    Timer timer = new Timer();
    /**
     * Runs on the Timer thread. It decrements only while time remains positive, but posts every
     * second regardless.
     */
    TimerTask tickTask = new TimerTask() {

        @Override
        public void run() {
            if (remainingMillis > 0) {
                remainingMillis -= 1000;
            }
            Message msg = new Message();
            msg.what = 1;
            msg.obj = remainingMillis;
            handler.sendMessage(msg);

        }
    };
    private long remainingMillis;

    /**
     * Bound to the constructing thread's Looper, so setTime updates the views on their own thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                long time = (long) msg.obj;
                setTime(time);
            }
        }
    };


    public CountDownView2(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * @param time 时间
     */
    private void setTime(long time) {
        // A time of zero or less, including a target already passed, shows 00 in every field.
        if (time <= 0) {
            dayText.setText("00");
            hourText.setText("00");
            minText.setText("00");
            secondsText.setText("00");
            return;
        }

        // For example, 3,725,000 ms gives 0 days, then 1 hour with 125,000 left, then 2 minutes
        // with 5,000 left, then 5 seconds, shown as 00, 01, 02 and 05.
        long day = time / (1000 * 60 * 60 * 24);
        time -= day * (1000 * 60 * 60 * 24);
        long hour = (time / (1000 * 60 * 60));
        time -= hour * (1000 * 60 * 60);
        long min = ((time / (1000 * 60)));
        time -= min * (1000 * 60);
        long seconds = (time / 1000);
        // Values under 10 get a leading zero. Values of 10 and above print as they are, so 100
        // days show three digits.
        String day_s = day < 10 ? ("0" + day) : ("" + day);
        String hour_s = hour < 10 ? ("0" + hour) : ("" + hour);
        String min_s = min < 10 ? ("0" + min) : ("" + min);
        String seconds_s = seconds < 10 ? ("0" + seconds) : ("" + seconds);
        dayText.setText(day_s);
        hourText.setText(hour_s);
        minText.setText(min_s);
        secondsText.setText(seconds_s);
    }

    /**
     * livetime is an epoch time in milliseconds, compared with the device clock in startCountDown.
     */
    public void setData(long livetime) {
        startCountDown(context.getResources().getColor(R.color.main_color), livetime);
        setShowtimeDay(VISIBLE);
        setShowtimeHour(VISIBLE);
        setShowtimeMin(VISIBLE);
        setShowtimeSeconds(VISIBLE);
    }

    public void setShowtimeDay(int visable) {
        dayText.setVisibility(visable);
        dayUnitText.setVisibility(visable);
    }

    public void setShowtimeHour(int visable) {
        hourText.setVisibility(visable);
        hourUnitText.setVisibility(visable);

    }

    public void setShowtimeMin(int visable) {
        minText.setVisibility(visable);
        minUnitText.setVisibility(visable);
    }

    public void setShowtimeSeconds(int visable) {
        secondsText.setVisibility(visable);
    }

    private void init() {
        LinearLayout.inflate(getContext(), R.layout.layout_count_down_view2, this);
        x.view().inject(this);
        // The first tick arrives one second after construction, not when setData is called.
        timer.schedule(tickTask, 1000, 1000);
    }

    /**
     * Clock time of the last detach, used to deduct the time spent off the window.
     */
    private long detachedAt;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // timer is null only after a detach, so the first attach keeps the timer started in init.
        if (timer == null) {
            if (remainingMillis > 0) {
                // For example, 300,000 ms remaining and 60,000 ms away resume the countdown at
                // 240,000 ms.
                remainingMillis -= new Date().getTime() - detachedAt;
            }
            timer = new Timer();
            // A cancelled TimerTask cannot be rescheduled, so a new wrapper task delegates each
            // run to tickTask.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tickTask.run();
                }
            }, 1000, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check lets a second detach without an attach in between pass without touching
        // the timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        detachedAt = new Date().getTime();
        // Drops ticks that were posted but not yet handled, so no display update lands after
        // detach.
        handler.removeMessages(1);
    }

    private void startCountDown(int color, long livetime) {

        dayText.setTextColor(color);
        hourText.setTextColor(color);
        minText.setTextColor(color);
        secondsText.setTextColor(color);

        // Negative once the target has passed; the tick task then leaves it unchanged.
        remainingMillis = livetime - new Date().getTime();

    }

    public CountDownView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CountDownView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

}
