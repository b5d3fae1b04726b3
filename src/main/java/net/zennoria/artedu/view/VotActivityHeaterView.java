/*
 * Shows a vote activity's poster, title and counters, a day/hour/minute/second countdown whose
 * target depends on the activity's status, and a popup with the activity rules. setData stores the
 * entity and starts the countdown. On each tick, a TimerTask on the timer's own thread lowers the
 * shared field time by one second and posts the value as a message to a Handler. The Handler
 * formats that value into the four time views. stopCountdown cancels the task and the timer and
 * drops the timer reference.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ActivityVoteEntity;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.util.PopupBuilder;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VotActivityHeaterView extends LinearLayout {

    @ViewInject(R.id.iv_poster)
    SimpleDraweeView posterView;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_hot_time_type)
    TextView hotTimeTypeView;
    @ViewInject(R.id.tv_peo_num)
    TextView peopleNumView;
    @ViewInject(R.id.tv_vot_num)
    TextView voteNumView;
    @ViewInject(R.id.tv_all_peo_num)
    TextView allPeopleNumView;
    @ViewInject(R.id.tv_day)
    TextView dayView;
    @ViewInject(R.id.tv_hour)
    TextView hourView;
    @ViewInject(R.id.tv_min)
    TextView minuteView;
    @ViewInject(R.id.tv_seconds)
    TextView secondView;

    @ViewInject(R.id.iv_guize)
    ImageView rulesButton;

    private ActivityVoteEntity voteEntity;
    /**
     * Milliseconds left; set by startCountdown and decremented by the timer task.
     */
    private long time;//剩余时间
    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            // Once time is zero or below, the timer is cancelled, but this tick still posts the
            // value so the display ends on zeros.
            if (time > 0) {
                time = time - 1000;
            } else {
                timer.cancel();
            }
            Message msg = new Message();
            msg.what = 1;
            msg.obj = time;
            handler.sendMessage(msg);// 发送消息
        }

    };

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this view; that lets handleMessage update the TextViews while the TimerTask runs on
     * the timer's thread.
     */
    private Handler handler = new Handler() {

        @Override  
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) { 
                long msgTime = (long) msg.obj;
                setTime(msgTime);
            }
        }
    };

    private Context context;

    public VotActivityHeaterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VotActivityHeaterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VotActivityHeaterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Splits milliseconds into whole days, hours, minutes and seconds by successive division and
     * subtraction, dropping any remainder under one second, and pads each part below ten with a
     * leading zero. Example: 90061000 ms gives 1 day (86400000), leaving 3661000, then 1 hour,
     * leaving 61000, then 1 minute, leaving 1000, then 1 second, shown as 01 01 01 01.
     */
    private void setTime(long millisecond) {
        // Zero or negative input, such as a target time already passed, shows all zeros.
        if (millisecond <= 0) {
            dayView.setText("00");
            hourView.setText("00");
            minuteView.setText("00");
            secondView.setText("00");
            return;
        }
        long day = millisecond / (24 * 60 * 60 * 1000);
        millisecond = millisecond - day * 24 * 60 * 60 * 1000;
        long hour = millisecond / (60 * 60 * 1000);
        millisecond = millisecond - hour * 60 * 60 * 1000;
        long min = millisecond / (60 * 1000);

        millisecond = millisecond - min * 60 * 1000;
        long second = millisecond / 1000;
        String empty_day = day < 10 ? "0" : "";
        String empty_hour = hour < 10 ? "0" : "";
        String empty_min = min < 10 ? "0" : "";
        String empty_second = second < 10 ? "0" : "";
        dayView.setText(empty_day + day);
        hourView.setText(empty_hour + hour);
        minuteView.setText(empty_min + min);
        secondView.setText(empty_second + second);
    }


    private void initView() {
        inflate(getContext(), R.layout.layout_vot_header_view, this);
        x.view().inject(this);
        rulesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until setData has supplied an entity, the rules button does nothing.
                if (voteEntity != null) {
                    showRules(voteEntity.description);
                }
            }
        });
    }

    private void showRules(String resources) {
        View v = inflate(getContext(), R.layout.pop_rules_of_activity, null);
        ImageView backView = (ImageView) v.findViewById(R.id.iv_back);
        TextView contextText = (TextView) v.findViewById(R.id.tv_context);
        contextText.setText(resources);
        final PopupWindow popupWindow = new PopupBuilder(v, null).build();
        // The back image inside the popup dismisses it.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    public void setData(ActivityVoteEntity entity, List<ActivityVoteItemEntity> list) {
        // Only the first entity is applied; later calls return without touching the views, so this
        // method schedules the countdown at most once.
        if (voteEntity != null) {
            return;
        }
        voteEntity = entity;
        //海报图高度适配
        ViewGroup.LayoutParams params = posterView.getLayoutParams();
        params.width = ArtEduApplication.screenWidth;
        // Keeps the poster at a 640:360 ratio across the screen width; a 1080-pixel width gives
        // 1080 * 360 / 640 = 607 after integer division.
        params.height = params.width * 360 / 640;
        posterView.setLayoutParams(params);
        posterView.setImageURI(entity.posterUrl);
        titleView.setText(entity.title);
        // Remaining time is the target minus the device's wall clock, so it is negative once the
        // target has passed, and setTime then shows zeros.
        long currentTime = new Date().getTime();
        // Status 2 counts down to the expected start and status 3 to the expected end; any other
        // status runs the countdown from zero in a grey text colour.
        if (entity.status == 2) {
            hotTimeTypeView.setText("\u8ddd\u79bb\u6d3b\u52a8\u5f00\u59cb");
            int color = context.getResources().getColor(R.color.main_color);
            startCountdown(color,entity.expectStartTime - currentTime);
        } else if (entity.status == 3) {
            hotTimeTypeView.setText("\u8ddd\u79bb\u6d3b\u52a8\u7ed3\u675f");
            int color = context.getResources().getColor(R.color.red3);
            startCountdown(color,entity.expectEndTime - currentTime);
        } else if (entity.status == 4) {
            hotTimeTypeView.setText("\u6d3b\u52a8\u5df2\u7ed3\u675f");
            int color = context.getResources().getColor(R.color.color_search_text);
            startCountdown(color,0);
        } else {//已结束
            hotTimeTypeView.setText("\u6d3b\u52a8\u5df2\u7ed3\u675f");
            int color = context.getResources().getColor(R.color.color_search_text);
            startCountdown(color,0);
        }
        peopleNumView.setText(list.size() + "");//人数应该从数组里获取
        voteNumView.setText(entity.voteCount + "");
        allPeopleNumView.setText(entity.popularityCount + "");

    }

    /**
     * 开始倒计时
     */
    private void startCountdown(int textColor, long countTime) {
        dayView.setTextColor(textColor);
        hourView.setTextColor(textColor);
        minuteView.setTextColor(textColor);
        secondView.setTextColor(textColor);
        time = countTime;
        // The first tick fires one second after scheduling and then every second, so the time
        // views keep their layout text for that first second.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * 停止倒计时
     */
    public void stopCountdown() {
        // Afterwards timer is null, so startCountdown must not be reached again on this view.
        timerTask.cancel();
        timer.cancel();
        timer.purge();
        timer = null;
    }

}
