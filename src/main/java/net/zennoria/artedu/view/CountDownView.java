/*
 * Shows a live countdown to a target time in days, hours, minutes and seconds, and warns a
 * listener once when five minutes or less remain. A java.util.Timer ticks every second on its own
 * thread: it subtracts 1000 ms from remainingMillis and posts the value to a Handler, which
 * formats it on the thread that created the view. setData sets the target and hides the day field,
 * so the hour field then shows the full hour total. The timer is cancelled on detach and rebuilt
 * on reattach, and the time spent detached is subtracted.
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

public class CountDownView extends LinearLayout {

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

    /**
     * Created with the view and started in init. It is set to null on detach and replaced on the
     * next attach.
     */
    Timer timer = new Timer();
    /**
     * Runs on the Timer thread. It stops decrementing once remainingMillis is zero or below, but
     * still posts every second so the display keeps refreshing.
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


    /**
     * Guards the five-minute alert so onTick fires once per setData; setData resets it to true.
     */
    boolean alertPending = true;

    private CountDownListener listener;
    private long remainingMillis;


    /**
     * Created on the constructing thread, so messages are handled on that thread's Looper, which
     * is the one the views belong to.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The threshold is 300,000 ms. A target already in the past also qualifies,
                // because time is then zero or negative.
                long time = (long) msg.obj;
                // notify once when five minutes or less remain
                if (listener != null && time <= 5 * 60 * 1000) {
                    if (alertPending) {
                        alertPending = false;
                        listener.onTick(time);
                    }
                }
                setTime(time);
            }

        }
    };


    public interface CountDownListener {

        void onTick(long time);
    }

    public CountDownView(Context context) {
        super(context);
        this.context = context;

        init();
    }

    /**
     * Splits milliseconds into whole units by repeated division and subtraction, then pads each to
     * two digits. For example, 90,061,000 ms gives 1 day with 3,661,000 left, then 1 hour with
     * 61,000 left, then 1 minute with 1,000 left, then 1 second. A time of zero or less shows 00
     * in every field.
     */
    private void setTime(long time) {
        if (time <= 0) {
            dayText.setText("00");
            hourText.setText("00");
            minText.setText("00");
            secondsText.setText("00");
            return;
        }

        long day = time / (1000 * 60 * 60 * 24);
        time -= day * (1000 * 60 * 60 * 24);
        long hour = (time / (1000 * 60 * 60));
        time -= hour * (1000 * 60 * 60);
        long min = ((time / (1000 * 60)));
        time -= min * (1000 * 60);
        long seconds = (time / 1000);
        String day_s = day < 10 ? ("0" + day) : ("" + day);
        String hour_s = hour < 10 ? ("0" + hour) : ("" + hour);
        String min_s = min < 10 ? ("0" + min) : ("" + min);
        String seconds_s = seconds < 10 ? ("0" + seconds) : ("" + seconds);
        dayText.setText(day_s);
        // With days hidden, the hour field absorbs them, so the example above shows 25 hours
        // instead of 01 day and 01 hour.
        if (dayText.getVisibility() == GONE) {
            int dayval = Integer.parseInt(day_s);
            int hourVal = Integer.parseInt(hour_s);
            hourText.setText("" + (dayval * 24 + hourVal));
        } else {
            hourText.setText(hour_s);
        }
        minText.setText(min_s);
        secondsText.setText(seconds_s);
    }

    public void setCoundDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the alert, computes the remaining time from now, and switches to an
     * hours-minutes-seconds display. showtime is an epoch time in milliseconds, because it is
     * compared against Date.getTime.
     */
    public void setData(long showtime) {
        alertPending = true;
        startCountDown(context.getResources().getColor(R.color.color_cate_text), showtime);
        setShowtimeDay(GONE);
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

    public void setTextColor(int color) {
        dayText.setTextColor(color);
        hourText.setTextColor(color);
        minText.setTextColor(color);
        secondsText.setTextColor(color);
    }

    private void init() {
        LinearLayout.inflate(getContext(), R.layout.layout_count_down_view, this);
        x.view().inject(this);
        // The first tick arrives one second after construction, so the display changes only after
        // that delay.
        timer.schedule(tickTask, 1000, 1000);
    }

    private void startCountDown(int color, long livetime) {

        dayText.setTextColor(color);
        hourText.setTextColor(color);
        minText.setTextColor(color);
        secondsText.setTextColor(color);

        // Measured against the device clock. A target in the past gives a negative value, which
        // the tick task leaves unchanged.
        remainingMillis = livetime - new Date().getTime();

    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Clock time of the last detach, used on reattach to deduct the time the view spent off the
     * window.
     */
    private long detachedAt;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // timer is null only after a detach, so the first attach keeps the timer started in init.
        if (timer == null) {
            if (remainingMillis > 0) {
                // For example, 600,000 ms remaining and a 120,000 ms detach resume the countdown
                // at 480,000 ms.
                remainingMillis -= new Date().getTime() - detachedAt;
            }
            timer = new Timer();
            // A cancelled TimerTask cannot be scheduled again, so a new wrapper task delegates
            // each run to tickTask.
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
        // Cancelling stops ticks while the view is off the window; the recorded timestamp lets
        // onAttachedToWindow catch up.
        timer.cancel();
        timer = null;
        detachedAt = new Date().getTime();
        super.onDetachedFromWindow();
    }

}
