/*
 * Shows an incoming call screen for a small-lesson order. The screen can appear over the lock
 * screen and wake the display. onCreate reads the order number from the "channelID" extra,
 * registers ScreenStateReceiver and starts fetchOrder. Only when that fetch succeeds does
 * initWidget wire the buttons, show the caller and start a looping ringtone. Accepting while
 * unlocked opens LessonSmallRoomActivity straight away. Accepting while locked sets
 * pendingEnterRoom and moves the task back, and the receiver finishes the entry once the user
 * unlocks. allowAutoReturn lets the receiver relaunch this screen after an unlock when the call
 * arrived on a locked screen.
 */
package net.zennoria.artedu.ui.lesson;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.LessonSmallAnswerVideoResponse;
import net.zennoria.artedu.model.response.PrivateLessonOrder;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_small_answer_video)
public class LessonSmallAnswerVideoActivity extends BaseActivity {
    @ViewInject(R.id.iv_header)
    SimpleDraweeView avatar;

    @ViewInject(R.id.tv_name)
    TextView name;

    @ViewInject(R.id.ly_off)
    LinearLayout leaveBtn;

    @ViewInject(R.id.ly_on)
    LinearLayout enterBtn;

    @ViewInject(R.id.main)
    LinearLayout mainLayout;

    /**
     * Holds the order number. It goes into the fetch URL and is passed on again when the screen
     * relaunches after an unlock.
     */
    private String channelId;
    private String account;
    private MediaPlayer player;

    private ScreenStateReceiver screenReceiver;

    /**
     * Stays null until fetchOrder succeeds, and remains null if the response carries no data.
     */
    private PrivateLessonOrder dataInfo;


    private boolean receiverRegistered = false;

    /**
     * Set when the user accepts on a locked screen. The next unlock then opens the room instead of
     * relaunching this screen.
     */
    private Boolean pendingEnterRoom = false;
    /**
     * True only if the screen was locked when the call screen opened. Then, or after an accept on
     * the locked screen, unlocking triggers the return or enter logic.
     */
    private Boolean allowAutoReturn = false;


    private void initWidget() {
        leaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order that came back without data, such as a cancelled one, has no room to
                // enter, so accepting it only closes the call screen.
                if (dataInfo == null) {
                    finish();
                    return;
                }
                // A locked keyguard would block the room screen, so acceptance is put off until
                // the unlock broadcast.
                if(isKeyguardLocked()) {
                    pendingEnterRoom = true;
                    // Sends the task behind the keyguard so the user can unlock. The receiver then
                    // completes the entry.
                    moveTaskToBack(true);
                }else {
                    long userId = UserSession.getUser().id;

                    Bundle extras = new Bundle();
                    extras.putString("orderNum", dataInfo.orderNum);
                    extras.putLong("userId", userId);
                    extras.putSerializable("userInfo", dataInfo.userAccount);
                    extras.putSerializable("dataInfo", dataInfo);
                    extras.putBoolean("type", true);
                    // The room screen gets the order, the caller's account, the current user's id
                    // and type=true, and this call screen then closes.
                    LessonSmallRoomActivity.launch(activityContext, extras);
                    ArtEduApplication.isDebug = true;
                    finish();
                }
            }
        });

        reserved();
        bindWidgetData();
    }

    private boolean isKeyguardLocked(){
        KeyguardManager km = (KeyguardManager)activityContext.getSystemService(KEYGUARD_SERVICE);
        // Reports whether the keyguard is showing or input is otherwise restricted.
        boolean flag = km.inKeyguardRestrictedInputMode();
        if(flag){
            return true;
        }else {
            return false;
        }

    }

    @Override
    protected void onCreate(Bundle extras) {
        super.onCreate(extras);
        // Lets the call screen show above the lock screen and turns the display on when it opens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        channelId = intentExtras.getString("channelID");
        account = intentExtras.getString("account");

        Animation zoomBig= AnimationUtils.loadAnimation(this, R.anim.call_image_zoom);
        avatar.setAnimation(zoomBig);

        // The fetch is asynchronous. Until it succeeds, neither button has a listener and no
        // ringtone plays.
        fetchOrder();

        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered with the activity's context. onDestroy unregisters the same receiver.
        activityContext.registerReceiver(screenReceiver,filter);

        // Only on a screen that was locked when the call arrived does tapping the background hide
        // the task, letting the user reach the unlock prompt.
        if(isKeyguardLocked()){
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveTaskToBack(true);
                }
            });
            allowAutoReturn = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterScreenReceiver();
        if( player != null) {
            player.stop();
            player.release();
        }

        if(screenReceiver != null)
            activityContext.unregisterReceiver(screenReceiver);

        Log.d("mylog", "LessonSmallAnswerVideoActivity  onDestroy");
    }

    private class ScreenStateReceiver extends BroadcastReceiver {
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {  // 开屏
                Log.d("mylog", "开屏");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {  // 锁屏
                Log.d("mylog", "锁屏");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {  // 解锁
                Log.d("mylog", "解锁");
                // USER_PRESENT arrives once the keyguard is dismissed. Screen on and off events
                // are only logged.
                if(allowAutoReturn || pendingEnterRoom) {


                    // Reached only after an accept on a locked screen. The room opens with the
                    // same extras as an unlocked accept.
                    if(pendingEnterRoom) {
                        long userId = UserSession.getUser().id;

                        Bundle extras = new Bundle();
                        extras.putString("orderNum", dataInfo.orderNum);
                        extras.putLong("userId", userId);
                        extras.putSerializable("userInfo", dataInfo.userAccount);
                        extras.putSerializable("dataInfo", dataInfo);
                        extras.putBoolean("type", true);
                        LessonSmallRoomActivity.launch(activityContext, extras);
                        ArtEduApplication.isDebug = true;
                        finish();
                    }else {
                        // Starts a fresh copy of this screen while the device is unlocked, so its
                        // allowAutoReturn stays false and a background tap no longer hides it.
                        // Excluding it from recents keeps the call screen out of the recent task
                        // list.
                        Intent intent2 = new Intent(context, LessonSmallAnswerVideoActivity.class);
                        intent2.putExtra("channelID", channelId);
                        intent2.putExtra("account", account);
                        intent2.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent2);
                        finish();
                    }

                }

            }
        }
    }

    private void bindWidgetData(){
        // With no order data, the avatar and name are left as they are, but the ringtone still
        // plays.
        if(dataInfo != null) {
            UserAccount userAccount = dataInfo.userAccount;
            this.avatar.setImageURI(userAccount.headerPhoto);
            name.setText(userAccount.name);
        }

        playRingtone();
    }

    private void fetchOrder() {
        String url = "/private/lesson/student/order?orderNum="+channelId;
        HttpUtils.doGet(url, null, new IHttpCallback<LessonSmallAnswerVideoResponse>() {


            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(LessonSmallAnswerVideoResponse jsonObject) {
                // A screen already closing or closed sets nothing up, so no ringtone starts after
                // onDestroy.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Assigned even when data is null. The accept button then only closes the screen.
                dataInfo = jsonObject.data;

                initWidget();
            }

            @Override
            public void onNetFail(int errCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    private void reserved() {
    }

    private void playRingtone() {
        player = MediaPlayer.create(activityContext, R.raw.artedu_call);
        player.start();
        // Restarting on each completion makes the tone repeat until onDestroy stops and releases
        // the player.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    BroadcastReceiver placeholderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action1 = intent.getAction();
            }
        }
    };

    private void unregisterScreenReceiver() {
        if (placeholderReceiver != null && receiverRegistered) {

            unregisterReceiver(placeholderReceiver);
        }
    }
}
